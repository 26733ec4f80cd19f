/*
 * Serializable record of a trade date and four spread figures; any field missing from the input
 * decodes as null.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class IsserItem(
    val tradeDt: String? = null,
    val issuerSprd: Double? = null,
    val sprdPpb: Double? = null,
    val sprdPerpetual: Double? = null,
    val sprdPrimScndCur: Double? = null,
)

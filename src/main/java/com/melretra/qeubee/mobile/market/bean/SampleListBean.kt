/*
 * Holds one record of fifteen optional text and number values as a kotlinx.serialization data
 * class.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so the generated serializer accepts input that omits any of them
 * and leaves those fields null.
 */
@Serializable
data class SampleListBean(
    val ssSecCode: String? = null,
    val secShrtNm: String? = null,
    val crdtSprd: Double? = null,
    val listingDt: String? = null,
    val ofrTyp: String? = null,
    val isPerpetualBond: String? = null,
    val optTypCode: String? = null,
    val bondRatingCurCode: String? = null,
    val cdcImpliedRating: String? = null,
    val otstdAmnt: Double? = null,
    val cdcResidualMaturityYrRcmd: Double? = null,
    val cdcValYldRcmd: Double? = null,
    val couponRtSprdCdb: Double? = null,
    val issDt: String? = null,
    val securitytermqb: String? = null
)

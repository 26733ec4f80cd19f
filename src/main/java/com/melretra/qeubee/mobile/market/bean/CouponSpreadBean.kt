/*
 * Serializable wrapper for a sample list, where the list and each entry may be null.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class CouponSpreadBean(
    val sampleList: List<SampleListBean?>? = null
)

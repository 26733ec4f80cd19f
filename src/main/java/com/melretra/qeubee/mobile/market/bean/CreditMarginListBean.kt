/*
 * Carries a serializable record of a short name, an area name and two item lists.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any of these keys is absent.
 */
@Serializable
data class CreditMarginListBean(
    val issuerShortName: String? = null,
    val isserList: List<IsserItem>? = null,
    val areaName: String? = null,
    val industryList: List<IndustryItem>? = null,
)

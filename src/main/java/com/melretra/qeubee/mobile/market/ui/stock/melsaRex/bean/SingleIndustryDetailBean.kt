/*
 * Serializable holder for three Int counts and the Double industryPrcPctChg; every field is
 * nullable and decodes to null when its key is missing.
 */
package com.melretra.qeubee.mobile.market.ui.stock.melsaRex.bean

import kotlinx.serialization.Serializable

@Serializable
data class SingleIndustryDetailBean(
    val increaseNum: Int? = null,
    val industryPrcPctChg: Double? = null,
    val slumpNum: Int? = null,
    val totalNum: Int? = null,
)

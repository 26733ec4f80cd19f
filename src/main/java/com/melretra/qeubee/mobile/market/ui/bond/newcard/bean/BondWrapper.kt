package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

/**
 * 曲线数据，每个日期对应一个
 */
@Serializable
data class BondWrapper(
    val date: String? = null,
    val bondView: String? = null,
    val size: Int? = null,
    val amount: Double? = null,
    val data: List<BondData>? = null,
    //最外层收起、展开控制
    var isExpanded: Boolean = true,
)

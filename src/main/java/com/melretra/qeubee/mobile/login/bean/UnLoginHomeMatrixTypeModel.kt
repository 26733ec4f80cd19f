package com.melretra.qeubee.mobile.login.bean

/**
 * 数据详情
 */
data class UnLoginHomeMatrixTypeModel(
    val creditLevel: Any = Any(),
    val term: String = "",
    val bondKey: String = "",
    val listedMarket: String = "",
    val bondCode: String = "",
    val bondName: String = "",
    val remaintTime: String = "",
    val dealCount: String = "",
    val yesClosePrice: String = "",
    /**
     * 最近成交数据详情
     */
    val lastDeal: UnLoginHomeMatrixTypeLastDeal? = null,
    val count: Int = 0
)

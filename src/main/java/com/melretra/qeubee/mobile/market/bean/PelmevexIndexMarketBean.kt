package com.melretra.qeubee.mobile.market.bean

/**
 * PelmeVex 指数行情主区域 UI 态。
 *
 * 业务语义：
 * 1. 承接涨跌家数文本、成交额、与前值比较的金额与比例，以及涨/平/跌比例条权重。
 * 2. 文本字段为已格式化、可直接渲染的内容。
 */
data class PelmevexIndexMarketBean(
    val riseText: String = "涨--",
    val fallText: String = "跌--",
    val realTimeTurnoverText: String = "--",
    val comparePrevAmtText: String = "--",
    val comparePrevRateText: String = "--",
    val comparePrevAmt: Long? = null,
    val comparePrevRate: Double? = null,
    val riseWeight: Float = 1f / 3f,
    val flatWeight: Float = 1f / 3f,
    val fallWeight: Float = 1f / 3f,
)

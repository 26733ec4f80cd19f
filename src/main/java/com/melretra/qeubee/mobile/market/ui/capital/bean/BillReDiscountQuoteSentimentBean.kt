package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

/**
 * 再贴现情绪指数折线图数据类
 * */


@Serializable
data class BillReDiscountQuoteSentimentBean(val lines:ReDiscountQuoteSentimentLines? = null)

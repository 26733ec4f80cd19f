package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

/**
 * 信用市场接口返回格式
 */
@Serializable
data class CreditMarketRateDataBean(
    val result: CreditMarketResult? = null,
)

/*
 * Titled list of market overview entries; the list defaults to empty but may still be null.
 */
package com.melretra.qeubee.mobile.home.bean

data class MarketDataBean(
    val dataList: List<HomeMarketOverviewBean>? = emptyList(),
    val title: String = "",
)

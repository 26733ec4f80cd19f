/*
 * Pairs a list of open-market items with integer day and week values.
 */
package com.melretra.qeubee.mobile.home.bean

data class HomeOpenMarketLocalBean(
    val day: Int,
    val list: List<HomeOpenMarketItemBean>,
    val week: Int
)

/*
 * Bundles local open-market data with central bank capital operations.
 */
package com.melretra.qeubee.mobile.home.bean

data class HomeOpenMarketCombineBean(
    val openMarketData: HomeOpenMarketLocalBean,
    val centralBankDynamicData: CentralBankCapitalOperation,
)

/*
 * Suspend callable object that forwards to refreshTradingTime.
 */
package com.melretra.qeubee.mobile.option.viewmodel

internal class RefreshTradingTimeRef(private val receiver: StockOptionViewModel) {
    suspend operator fun invoke() = receiver.refreshTradingTime()
}

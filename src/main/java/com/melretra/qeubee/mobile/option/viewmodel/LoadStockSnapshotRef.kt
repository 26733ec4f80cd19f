/*
 * Suspend callable object that forwards an index to loadStockSnapshot.
 */
package com.melretra.qeubee.mobile.option.viewmodel

internal class LoadStockSnapshotRef(private val receiver: StockOptionViewModel) {
    suspend operator fun invoke(i: Int) = receiver.loadStockSnapshot(i)
}

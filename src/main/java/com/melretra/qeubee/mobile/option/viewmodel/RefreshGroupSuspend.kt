/*
 * Suspend callable that sends a group's new stock order to the repository's reorderStockList.
 */
package com.melretra.qeubee.mobile.option.viewmodel

internal class RefreshGroupSuspend(
    private val model: StockOptionViewModel,
    private val groupIndex: Int,
    private val list: List<String>
) {
    suspend operator fun invoke() = model.repository.reorderStockList(groupIndex, list)
}

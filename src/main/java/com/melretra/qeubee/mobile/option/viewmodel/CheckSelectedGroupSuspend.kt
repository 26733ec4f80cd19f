/*
 * Loads or refreshes one group for a snapshot intent, and schedules a model refresh only if that
 * group is the selected one.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import app.snapshot.SnapshotLoadIntent

internal class CheckSelectedGroupSuspend(
    private val intent: SnapshotLoadIntent,
    private val model: StockOptionViewModel,
    private val groupIndex: Int
) {

    suspend operator fun invoke() {
        // User refreshes take the id that loadSelectedGroup returns; other intents use groupIndex
        // itself as the id.
        val selectedGroupId = if (intent.isUserRefresh()) {
            model.loadSelectedGroup(groupIndex, intent)
        } else {
            model.refreshGroupData(groupIndex, intent)
            groupIndex
        }
        if (selectedGroupId == model.state.value.selectedGroupId) {
            // 仅当处理的是当前选中的分组时才刷新
            model.scheduleRefresh()
        }
    }
}

/*
 * Holds a pull-to-refresh flag that callers set through refresh and the UI observes through
 * isRefreshing.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeShareViewModel : BaseViewModelN() {

    // 下拉刷新状态
    private val _refreshingState = MutableStateFlow(false)

    // 下拉刷新状态
    val isRefreshing: StateFlow<Boolean> = _refreshingState.asStateFlow()

    /**
     * 更新下拉刷新状态。
     */
    fun refresh(isRefresh: Boolean) {
        // Setting the same value again emits nothing, because StateFlow ignores equal values.
        _refreshingState.value = isRefresh
    }
}

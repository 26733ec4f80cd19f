/*
 * Tracks the selected capital tab and at most one pending tab request. Each request gets an id
 * from an increasing counter, so callers can later read or consume only the request they made. A
 * user selection, or a redirect that is not selected, clears the pending request.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN

/**
 * 功能描述: 资金tab的可观察V层
 */
class CapitalViewModel : BaseViewModelN() {

    private companion object {

        /**
         * Indexes outside 0..4 are rejected: updateSelectedTab returns without change and
         * rememberPendingTab returns null.
         */
        val TAB_RANGE: IntRange = 0..4

        const val DEFAULT_TAB_INDEX: Int = 0
    }

    private var selectedTab: Int = DEFAULT_TAB_INDEX

    private var pendingTabCounter: Long = 0L

    private var pendingTab: Pair<Long, Int>? = null

    fun selectedTabIndex(): Int = selectedTab

    fun updateSelectedTab(
        index: Int,
        fromUser: Boolean = false,
    ) {
        if (index !in TAB_RANGE) {
            return
        }
        selectedTab = index
        // Only user selections cancel the pending tab; programmatic updates leave it in place.
        if (fromUser) {
            pendingTab = null
        }
    }

    fun pendingTabIndex(inputId: Long): Int? =
        pendingTab?.let { (id, index) ->
            index.takeIf { id == inputId }
        }

    fun pendingTabId(): Long? = pendingTab?.first

    fun rememberPendingTab(index: Int): Long? {
        if (index !in TAB_RANGE) {
            return null
        }
        // Each call replaces any earlier pending tab, so older ids stop matching. For example,
        // remembering 2 gives id 1 and then remembering 3 gives id 2, after which
        // pendingTabIndex(1) is null.
        pendingTabCounter += 1
        val inputId = pendingTabCounter
        pendingTab = inputId to index
        return inputId
    }

    fun consumePendingTab(inputId: Long): Boolean {
        // A stale or unknown id leaves the current pending tab untouched.
        if (pendingTab?.first != inputId) {
            return false
        }
        pendingTab = null
        return true
    }

    fun updateTabRedirectPrimarySelection(selected: Boolean) {
        if (!selected) {
            pendingTab = null
        }
    }

}

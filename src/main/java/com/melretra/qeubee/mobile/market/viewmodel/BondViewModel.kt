/*
 * Tracks which tab, 0 to 4, is selected and one pending jump tagged with an increasing id.
 * rememberPendingTab returns the id, and only that id can read or consume the jump, so an older id
 * cannot take a newer one. A user's own tab choice, or a redirect selection being lost, drops the
 * jump.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN

/**
 * TAB 选中状态与待跳转 TAB 状态
 */
class BondViewModel : BaseViewModelN() {
    private var selectedTab = 0
    private var tabIdCounter = 0L
    private var pendingTab: Pair<Long, Int>? = null
    private var tabRedirectHostFlag = false

    fun selectedTabIndex() = selectedTab

    fun pendingTabId() = pendingTab?.first

    fun pendingTabIndex(inputId: Long): Int? = pendingTab?.takeIf { it.first == inputId }?.second

    fun consumePendingTab(inputId: Long): Boolean {
        val pending = pendingTab ?: return false
        if (pending.first != inputId) return false
        pendingTab = null
        return true
    }

    fun isTabRedirectHostSelected() = tabRedirectHostFlag

    fun rememberPendingTab(index: Int): Long? {
        if (index !in TAB_RANGE) return null
        tabIdCounter += 1
        pendingTab = tabIdCounter to index
        return tabIdCounter
    }

    fun updateSelectedTab(index: Int, fromUser: Boolean = false) {
        if (index !in TAB_RANGE) return
        selectedTab = index
        if (fromUser) pendingTab = null
    }

    fun updateTabRedirectHostSelection(selected: Boolean) {
        // Only a change from selected to unselected drops the jump; a repeated false keeps it.
        if (tabRedirectHostFlag && !selected) pendingTab = null
        tabRedirectHostFlag = selected
    }

    fun updateTabRedirectPrimarySelection(selected: Boolean) {
        if (!selected) pendingTab = null
    }

    private companion object {
        private val TAB_RANGE = 0..4
    }
}

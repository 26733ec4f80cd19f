/*
 * Holds one group page's UI state: the loaded snapshot, sort settings, refresh and dirty flags,
 * and a scroll anchor. The items and readiness values are derived from these fields on each read.
 */
package app.bond.option

import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.displayState

/**
 * 单个分组页的 UI 层聚合状态
 *
 * 纯数据类：无副作用、无网络调用
 */
data class BondGroupPageState(
    val content: PageState<BondGroupSnapshot> = PageState.IdleState,
    val sortState: BondSortState = BondSortState(),
    val sortRevision: Long = 0L,
    val isUserRefreshing: Boolean = false,
    val isDirty: Boolean = false,
    val scrollAnchor: ScrollAnchor? = null
) {
    val snapshot: BondGroupSnapshot?
        get() = content.value

    /**
     * Sorts on each access, and gives an empty list while no snapshot is loaded.
     */
    val sortedItems: List<BondItemResp>
        get() = sortItems(snapshot?.items.orEmpty(), sortState)

    val isContentReady: Boolean
        get() = displayState(content) == PageState.DisplayState.READY
}

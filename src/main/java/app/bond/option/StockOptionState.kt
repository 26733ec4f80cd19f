/*
 * Collects the stock option screen's group-list load state, selected group id, per-index page
 * snapshots and trading-time flag. Readiness, placeholder and page-state values are derived from
 * the group-list state.
 */
package app.bond.option

import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.displayState
import com.melretra.qeubee.ui.page.state.resolveState
import com.melretra.qeubee.ui.page.state.PageStatePolicy

data class StockOptionState(
    val groupsContent: PageState<List<StockOptionGroup>> = PageState.IdleState,
    val selectedGroupId: Int? = null,
    val pages: Map<Int, StockGroupPageSnapshot> = emptyMap(),
    val isTradingTime: Boolean = false
) {
    /**
     * Gives an empty list while the state carries no value.
     */
    val groups: List<StockOptionGroup>
        get() = groupsContent.value.orEmpty()

    val isGroupsReady: Boolean
        get() = displayState(groupsContent) == PageState.DisplayState.READY

    /**
     * Checks only the state type, not whether the loaded list has entries.
     */
    val hasGroupsPlaceholder: Boolean
        get() = groupsContent is PageState.LoadedState

    /**
     * Applies the NON_EMPTY rule to both content and loading, and uses the lambda to tell an empty
     * group list apart.
     */
    fun buildPageState(): PageState2 {
        return groupsContent.resolveState(
            PageStatePolicy(
                contentRule = PageStatePolicy.Rule.NON_EMPTY,
                loadingRule = PageStatePolicy.Rule.NON_EMPTY
            )
        ) { groups -> (groups as List<*>).isEmpty() }
    }

    /**
     * Returns a default snapshot for an index with no entry, without adding it to the map.
     */
    fun getPageState(index: Int): StockGroupPageSnapshot {
        return pages[index] ?: StockGroupPageSnapshot()
    }
}

package app.bond.option

import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.PageStatePolicy

data class StockOptionState(
    val groupsContent: PageState<List<BondOptionGroup>> = PageState.IdleState,
    val selectedGroupId: Int? = null,
    val pages: Map<Int, StockGroupPageSnapshot> = emptyMap(),
    val isTradingTime: Boolean = false
) {
    val groups: List<BondOptionGroup>
        get() = groupsContent.getOrNull().orEmpty()

    val isGroupsReady: Boolean
        get() = groupsContent.isReady

    /**
     * True only for LoadedState, whatever the list holds.
     */
    val hasGroupsPlaceholder: Boolean
        get() = groupsContent is PageState.LoadedState

    /**
     * The lambda treats an empty group list as the empty state when the mapper resolves it.
     */
    fun buildPageState(): PageState2 {
        return PageStateMapper.resolveState(
            groupsContent,
            PageStatePolicy(
                errorPolicy = PageStatePolicy.PauseReason.NON_EMPTY,
                loadingPolicy = PageStatePolicy.PauseReason.NON_EMPTY
            )
        ) { groups -> groups.isEmpty() }
    }

    /**
     * An unknown index gives a fresh default snapshot, which is not stored in pages.
     */
    fun getPageState(index: Int): StockGroupPageSnapshot {
        return pages[index] ?: StockGroupPageSnapshot()
    }
}

/*
 * Tracks the group list, the selected group key and one page state per group key. The visible page
 * comes from the selection, with a fallback while pages are missing.
 */
package app.counter

import app.bond.option.FavoriteGroup
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.mapValue
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.resolveState

/**
 * 海外债页面状态：分组列表 -> 当前选中分组 -> 各分组的列表页状态。
 */
data class TorteMexOptionUiState(
    val groupsContent: PageState<List<FavoriteGroup>> = PageState.IdleState,
    val selectedGroupKey: String? = null,
    val pages: Map<String, TorteMexGroupPageUiState> = emptyMap(),
) {
    /** 当前分组没有页面状态时使用，内容跟随分组列表的加载状态，值为空列表。 */
    val defaultPage: TorteMexGroupPageUiState
        get() = TorteMexGroupPageUiState(
            content = groupsContent.mapValue { emptyList() },
        )

    /**
     * Falls back to defaultPage when no group is selected or the selected key has no stored page.
     */
    val currentPage: TorteMexGroupPageUiState
        get() = selectedGroupKey?.let(pages::get) ?: defaultPage

    val groups: List<FavoriteGroup>
        get() = groupsContent.value ?: emptyList()

    val observedGroupsContent: PageState2
        get() = groupsContent.resolveState(PageStatePolicy.defaultPolicy()) { (it as List<*>).isEmpty() }

    val selectedGroupItem: FavoriteGroup?
        get() = groups.find { it.key == selectedGroupKey }

    fun pageFor(groupKey: String): TorteMexGroupPageUiState {
        // Unlike currentPage, an unknown key gets an all-default state rather than one that
        // follows the group list.
        return pages[groupKey] ?: TorteMexGroupPageUiState()
    }
}

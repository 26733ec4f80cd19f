/*
 * Groups-page state: the favorite-group list with its load status, the selected group, and a
 * per-group page state. Derived getters read the current value of groupsContent, whatever its load
 * status.
 */
package app.bond.option

import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.resolveState

/**
 * 页面展示：分组列表+选中的分组id+各分组下的页面数据
 *
 * groupsContent: 收藏分组列表的加载状态
 * selectedGroupKey: 选中的单个分组id
 * pages: 分组id 对应的分组页面状态
 * groupsRevision: 分组列表版本号
 */
data class BondOptionState(
    val groupsContent: PageState<List<BondOptionGroup>> = PageState.IdleState,
    val selectedGroupKey: String? = null,
    val pages: Map<String, BondGroupPageState> = emptyMap(),
    val groupsRevision: Long = 0L
) {
    val groups: List<BondOptionGroup>
        get() = groupsContent.value ?: emptyList()

    /**
     * An unknown key yields a new default page state, which is not stored in pages.
     */
    fun getPageState(groupKey: String): BondGroupPageState = pages[groupKey] ?: BondGroupPageState()

    /**
     * Resolves the UI state with NON_EMPTY rules for content and loading, where an empty group
     * list counts as empty.
     */
    fun toUiState(): PageState2 = groupsContent.resolveState(
        PageStatePolicy(
            contentRule = PageStatePolicy.Rule.NON_EMPTY,
            loadingRule = PageStatePolicy.Rule.NON_EMPTY
        )
    ) { (it as List<*>).isEmpty() }

    val isLoading: Boolean get() = groupsContent is PageState.RefreshingState

    val hasContent: Boolean get() = groupsContent.value != null
}

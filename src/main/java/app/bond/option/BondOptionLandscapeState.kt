/*
 * Holds the landscape quote screen state: the group list, the selected group, and the loaded
 * content, which is tagged with the key of the group it was loaded for. The sort state is kept
 * alongside. Derived properties show content only when that tag matches the selection, and sort it
 * again on every read.
 */
package app.bond.option

import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.ui.page.state.PageState

/**
 * 债券期权横屏行情页状态：分组列表、当前分组内容与排序状态
 */
data class BondOptionLandscapeState(
    val selectedGroupKey: String = "",
    val selectedGroupName: String = "",
    val groups: List<FavoriteGroup> = emptyList(),
    /** 分组列表的版本计数 */
    val groupsRevision: Long = 0L,
    val contentGroupKey: String? = null,
    val content: PageState<BondGroupSnapshot> = PageState.IdleState,
    /** 分组内容的版本计数 */
    val contentRevision: Long = 0L,
    val sortState: BondLandscapeSortState = BondLandscapeSortState(),
) {
    /** content 中的数据，没有数据时为 null */
    val contentData: BondGroupSnapshot?
        get() = content.value

    /** 只有这份 content 确实属于当前选中分组才返回 */
    val currentGroup: BondGroupSnapshot?
        get() = contentData?.takeIf { contentGroupKey == selectedGroupKey }

    /** 按当前排序状态排好的条目列表 */
    val visibleGroups: List<BondItemResp>
        get() = sortItems(currentGroup?.items ?: emptyList(), sortState)

    val isLastPage: Boolean
        get() = contentData?.hasBrokerBestPermission == true

    val isContentEmpty: Boolean
        get() = when (content) {
            // Idle, and a loaded state without data, count as not empty, while an error state with
            // no data or no items counts as empty.
            PageState.IdleState -> false
            is PageState.LoadedState -> content.value?.items?.isEmpty() == true
            is PageState.RefreshingState -> content.value.items.isEmpty()
            is PageState.ErrorState -> content.value?.items.isNullOrEmpty()
        }

    /**
     * 用选中分组 key 和排序状态组装排序参数；分组 key 为空或排序字段没有编码时返回 null
     */
    fun buildQuery(): BondSortResult? {
        // A blank selected key, as with the default before any group is chosen, gives no query.
        val key = selectedGroupKey.takeIf { it.isNotBlank() } ?: return null
        val field = sortState.field.code ?: return null
        // The direction is sent as its enum name, which parseSortOrder maps back exactly.
        return BondSortResult(key, field, sortState.direction.name)
    }
}

/*
 * Keeps one StockOptionState in a StateFlow that holds the group list (groupsContent), the
 * selected group id, and a map of page snapshots keyed by group id. The companion functions are
 * pure: they compute a new snapshot or list from the old one. The instance methods apply them
 * through stateFlow.update or transformPage. transformPage does nothing for an unknown group id or
 * an unchanged result. deleteGroup and setGroups also drop page snapshots whose group is gone.
 * moveGroup and setState write the whole value directly instead of going through update.
 */
package app.bond.option

import app.paging.LoadFeedback
import app.snapshot.SnapshotLoadIntent
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.failedWithFeedback
import com.melretra.qeubee.ui.page.state.mapValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class GroupStore {
    val stateFlow = MutableStateFlow(StockOptionState())
    val state: StateFlow<StockOptionState> = stateFlow.asStateFlow()

    companion object {
        // Returns the same snapshot instance when the content is already RefreshingState with an
        // equal list. transformPage then sees no change and keeps the state.
        internal fun withGroups(list: List<*>, snapshot: StockGroupPageSnapshot): StockGroupPageSnapshot {
            val pageState = snapshot.content
            val refreshingState = pageState as? PageState.RefreshingState
            return if (refreshingState?.value == list) {
                snapshot
            } else {
                snapshot.copy(content = PageState.RefreshingState(list))
            }
        }

        // Example: content ErrorState([a, b]) with a user refresh becomes RefreshingState([a, b])
        // with isUserRefreshing true. If the content has no items, it becomes LoadedState(null),
        // whatever the state was.
        internal fun applyLoadingIntent(intent: SnapshotLoadIntent, snapshot: StockGroupPageSnapshot): StockGroupPageSnapshot {
            val items = snapshot.content.value
            return snapshot.copy(
                if (items == null) {
                    PageState.LoadedState(null)
                } else if (snapshot.content is PageState.ErrorState) {
                    PageState.RefreshingState(items)
                } else {
                    snapshot.content
                },
                snapshot.isUserRefreshing || intent.isUserRefresh
            )
        }

        // Only the user-refresh flag is reset; the page content is kept.
        internal fun clearPage(snapshot: StockGroupPageSnapshot): StockGroupPageSnapshot {
            return snapshot.copy(isUserRefreshing = false)
        }

        internal fun removeGroup(i: Int, list: List<StockOptionGroup>): List<StockOptionGroup> {
            return list.filter { it.id != i }
        }

        internal fun renameInList(i: Int, newName: String, list: List<StockOptionGroup>): List<StockOptionGroup> {
            return list.map { group -> if (group.id == i) group.copy(name = newName) else group }
        }

        // The result is always the given reordered list, so the current content is replaced
        // wholesale.
        internal fun useReorderedList(list: List<StockOptionGroup>, current: List<StockOptionGroup>): List<StockOptionGroup> {
            return list
        }

        internal fun failPage(
            list: List<*>?,
            loadFeedback: LoadFeedback,
            error: Throwable?,
            snapshot: StockGroupPageSnapshot
        ): StockGroupPageSnapshot {
            // An explicit list takes priority over the snapshot's existing items; both may be
            // null.
            val currentItems = list ?: snapshot.content.value
            // With KEEP_CURRENT the list argument is not used: the failure is folded into the
            // existing content by failedWithFeedback. Any other feedback builds a fresh
            // ErrorState.
            val errorState = if (loadFeedback == LoadFeedback.KEEP_CURRENT) {
                snapshot.content.failedWithFeedback(loadFeedback, error)
            } else {
                PageState.ErrorState(currentItems, error)
            }
            return snapshot.copy(content = errorState)
        }
    }

    internal fun updateItems(i: Int, items: List<*>) {
        transformPage(i) { withGroups(items, it) }
    }

    internal fun setLoading(loading: Boolean) {
        stateFlow.update { it.copy(isTradingTime = loading) }
    }

    // Replaces the page snapshot of group [i] if the group exists and the transform changed it.
    fun transformPage(i: Int, transform: (StockGroupPageSnapshot) -> StockGroupPageSnapshot) {
        stateFlow.update { stockOptionState ->
            if (stockOptionState.groups.none { it.id == i }) {
                stockOptionState
            } else {
                val currentPage = stockOptionState.getPageState(i)
                val updatedPage = transform(currentPage)
                // Returning the original state when nothing changed avoids copying the pages map.
                if (updatedPage == currentPage) {
                    stockOptionState
                } else {
                    stockOptionState.copy(pages = stockOptionState.pages + (i to updatedPage))
                }
            }
        }
    }

    internal fun dispatchIntent(i: Int, intent: SnapshotLoadIntent) {
        // Prefetches and KEEP_CURRENT loads leave the page as it is, so they show no loading
        // transition.
        if (intent.isPrefetch || intent.feedback == LoadFeedback.KEEP_CURRENT) {
            return
        }
        transformPage(i) { applyLoadingIntent(intent, it) }
    }

    internal fun dispatchReset(i: Int, intent: SnapshotLoadIntent) {
        // Only a user refresh clears the flag; other resets leave the page untouched.
        if (intent.isUserRefresh) {
            transformPage(i) { clearPage(it) }
        }
    }

    internal fun deleteGroup(i: Int) {
        stateFlow.update { stockOptionState ->
            val selectedGroupId = StockGroupSelection.resolveSelectedGroupId(
                stockOptionState.groups,
                stockOptionState.selectedGroupId,
                i
            )
            stockOptionState.copy(
                groupsContent = stockOptionState.groupsContent.mapValue { removeGroup(i, it) },
                selectedGroupId = selectedGroupId,
                pages = stockOptionState.pages - i
            )
        }
    }

    internal fun renameGroup(i: Int, newName: String) {
        stateFlow.update { stockOptionState ->
            stockOptionState.copy(
                groupsContent = stockOptionState.groupsContent.mapValue { renameInList(i, newName, it) }
            )
        }
    }

    internal fun moveGroup(from: Int, to: Int): StockOptionState? {
        val stockOptionState = stateFlow.value
        // Both indices must lie within the current group list, otherwise null is returned and
        // nothing is written.
        if (from < 0 || from >= stockOptionState.groups.size || to < 0 || to >= stockOptionState.groups.size) {
            return null
        }
        // Example: [A, B, C] with from 0 and to 2 gives [B, C, A], and A becomes selected. from
        // equal to to is allowed and still selects that group.
        val reordered = stockOptionState.groups.toMutableList()
        val movedGroup = reordered.removeAt(from)
        reordered.add(to, movedGroup)
        stateFlow.value = stockOptionState.copy(
            groupsContent = stockOptionState.groupsContent.mapValue { useReorderedList(reordered, it) },
            selectedGroupId = movedGroup.id
        )
        // The returned value is the state from before the move.
        return stockOptionState
    }

    internal fun setGroups(newGroups: List<StockOptionGroup>, preferredGroupId: Int? = null) {
        stateFlow.update { stockOptionState ->
            val ids = LinkedHashSet<Int>()
            for (group in newGroups) {
                ids.add(group.id)
            }
            // Selection priority is the preferred id if it is listed, then the current selection
            // if still listed, then the first group. An empty list gives null. Example: ids [3,
            // 5], preferred 9 and current 5 selects 5.
            val selectedGroupId = preferredGroupId?.takeIf { it in ids }
                ?: stockOptionState.selectedGroupId?.takeIf { it in ids }
                ?: newGroups.firstOrNull()?.id
            val pages = LinkedHashMap<Int, StockGroupPageSnapshot>()
            // Keeps snapshots only for groups in the new list; the rest are discarded.
            for (entry in stockOptionState.pages.entries) {
                if (ids.contains(entry.key)) {
                    pages[entry.key] = entry.value
                }
            }
            stockOptionState.copy(
                groupsContent = PageState.RefreshingState(newGroups),
                selectedGroupId = selectedGroupId,
                pages = pages
            )
        }
    }

    /**
     * Replaces everything at once, without any pruning or selection checks.
     */
    fun setState(state: StockOptionState) {
        stateFlow.value = state
    }

    internal fun selectGroup(i: Int): Boolean {
        // Returns false for an unknown id or one that is already selected. It returns true only
        // when the selection actually changes.
        if (stateFlow.value.groups.none { it.id == i } || stateFlow.value.selectedGroupId == i) {
            return false
        }
        stateFlow.update { it.copy(selectedGroupId = i) }
        return true
    }

    internal fun applyFailure(i: Int, list: List<*>?, error: Throwable?, loadFeedback: LoadFeedback) {
        transformPage(i) { failPage(list, loadFeedback, error, it) }
    }

    fun setError(error: Throwable?) {
        stateFlow.update { stockOptionState ->
            stockOptionState.copy(
                groupsContent = PageState.ErrorState(stockOptionState.groupsContent.value, error)
            )
        }
    }

    fun setRefreshing(refreshing: Boolean) {
        stateFlow.update { stockOptionState ->
            val content = stockOptionState.groupsContent
            // true turns any content into LoadedState(value), where value may be null. false turns
            // only LoadedState back into RefreshingState(list), or IdleState when the list is
            // null. Any other state is left unchanged.
            if (refreshing) {
                stockOptionState.copy(groupsContent = PageState.LoadedState(content.value))
            } else if (content is PageState.LoadedState) {
                val list = content.value
                stockOptionState.copy(
                    groupsContent = if (list != null) PageState.RefreshingState(list) else PageState.IdleState
                )
            } else {
                stockOptionState
            }
        }
    }
}

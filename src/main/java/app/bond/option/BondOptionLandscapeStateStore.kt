/*
 * Keeps the bond landscape page state in a MutableStateFlow and exposes it read-only as state.
 * Every change replaces the whole value, either through update or by assigning a new one.
 * Snapshots go into content as RefreshingState, showError wraps the current value in ErrorState,
 * and markRefreshing re-wraps it as LoadedState. contentRevision is increased whenever content or
 * sorting actually changes, and groupsRevision each time groups are set.
 */
package app.bond.option

import com.melretra.qeubee.ui.page.state.PageState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class BondOptionLandscapeStateStore {

    private val mutableState = MutableStateFlow(BondOptionLandscapeState())
    val state: StateFlow<BondOptionLandscapeState> = mutableState.asStateFlow()

    fun markRefreshing() {
        // Keeps the current content value and swaps only the wrapper; contentRevision is not
        // increased here.
        mutableState.update { it.copy(content = PageState.LoadedState(it.content.value)) }
    }

    fun selectGroup(groupKey: String, groupName: String, sortState: BondLandscapeSortState) {
        // Builds a fresh state, so groups, content and both revisions go back to the constructor
        // defaults.
        mutableState.value = BondOptionLandscapeState(
            selectedGroupKey = groupKey,
            selectedGroupName = groupName,
            sortState = sortState
        )
    }

    fun setGroups(groups: List<FavoriteGroup>) {
        mutableState.update { it.copy(groups = groups, groupsRevision = it.groupsRevision + 1) }
    }

    /**
     * Returns false and leaves the state untouched, including the name, when the key is already
     * selected; otherwise only the key and name change.
     */
    fun selectGroupIfChanged(groupKey: String, groupName: String): Boolean {
        val current = mutableState.value
        if (current.selectedGroupKey == groupKey) return false
        mutableState.value = current.copy(selectedGroupKey = groupKey, selectedGroupName = groupName)
        return true
    }

    fun showError(e: Throwable) {
        mutableState.update {
            it.copy(
                content = PageState.ErrorState(it.content.value, e),
                contentRevision = it.contentRevision + 1
            )
        }
    }

    fun updateSnapshot(groupKey: String, snapshot: BondGroupSnapshot) {
        // The check and the write run inside update, so a concurrent change cannot slip between
        // them.
        mutableState.update { current ->
            if (current.contentGroupKey == groupKey &&
                (current.content as? PageState.RefreshingState<*>)?.value == snapshot
            ) {
                // Same group and an equal snapshot already in RefreshingState: the state is
                // returned as is, so contentRevision does not increase.
                current
            } else {
                current.copy(
                    contentGroupKey = groupKey,
                    content = PageState.RefreshingState(snapshot),
                    contentRevision = current.contentRevision + 1
                )
            }
        }
    }

    /**
     * Unlike updateSnapshot, this always increases contentRevision and keeps an existing error
     * attached to the new snapshot.
     */
    fun applySnapshot(groupKey: String, snapshot: BondGroupSnapshot) {
        mutableState.update { current ->
            val nextContent = when (val currentContent = current.content) {
                is PageState.ErrorState -> PageState.ErrorState(snapshot, currentContent.error)
                else -> PageState.RefreshingState(snapshot)
            }
            current.copy(
                contentGroupKey = groupKey,
                content = nextContent,
                contentRevision = current.contentRevision + 1
            )
        }
    }

    fun setSortState(sortState: BondLandscapeSortState) {
        mutableState.update { current ->
            if (current.sortState == sortState) {
                // Setting an equal sort state is a no-op and does not increase contentRevision.
                current
            } else {
                current.copy(sortState = sortState, contentRevision = current.contentRevision + 1)
            }
        }
    }
}

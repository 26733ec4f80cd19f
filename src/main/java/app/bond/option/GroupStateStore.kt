/*
 * Holds the landscape tab-group screen state in one MutableStateFlow and applies every change
 * through atomic update calls, so each method reads the latest state and writes a new copy.
 * Group-list methods edit the list content, the selected key, the per-group page map and
 * groupsRevision. Page methods go through updatePage, which ignores keys not in the current list
 * and skips the write when a page comes back equal. groupsRevision shows whether the list changed:
 * moveGroup hands out a token carrying its revision, and restoreSelection undoes the move only
 * while that revision is still current. Results produced inside an update lambda are kept in local
 * vars that are reset at the start of the lambda, because update may run it more than once.
 */
package app.bond.option

import app.snapshot.SnapshotLoadIntent
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.mapValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import failure.LoadFailureReason

/**
 * 横屏标签组状态存储，负责标签组列表、单组页状态的统一更新。
 */
internal class GroupStateStore {
    /**
     * readOnlyStateFlow below is a StateFlow view of this same flow, so both always hold the same
     * value.
     */
    val stateFlow: MutableStateFlow<BondOptionState> = MutableStateFlow(BondOptionState())
    val readOnlyStateFlow: StateFlow<BondOptionState> = stateFlow.asStateFlow()

    // --- 标签组操作 ---

    fun setLoading(loading: Boolean) {
        // With loading true, the current value (possibly null) is wrapped in LoadedState. With
        // loading false, only a LoadedState changes: it becomes RefreshingState with its value, or
        // IdleState when the value is null. Any other state is kept as is.
        stateFlow.update { current ->
            val contentState = current.groupsContent
            val next =
                if (loading) {
                    PageState.LoadedState(contentState.value)
                } else {
                    when (contentState) {
                        is PageState.LoadedState -> {
                            contentState.value?.let { PageState.RefreshingState(it) } ?: PageState.IdleState
                        }

                        else -> contentState
                    }
                }
            current.copy(groupsContent = next)
        }
    }

    fun setFailed(
        error: Throwable? = null,
        reason: LoadFailureReason = LoadFailureReason.LOAD_FAILED,
    ) {
        // The previous group list value is carried into the ErrorState rather than dropped.
        stateFlow.update { current ->
            current.copy(
                groupsContent =
                    PageState.ErrorState(
                        value = current.groupsContent.value,
                        error = error,
                        reason = reason,
                    ),
            )
        }
    }

    fun setGroups(
        groups: List<BondOptionGroup>,
        preferredKey: String?,
    ) {
        stateFlow.update { current ->
            val groupKeys = groups.map { it.key }.toSet()
            // The selection falls back in order: preferredKey if it is in the new list, then the
            // current selection if still present, then the first group, else null. For example,
            // groups [a, b] with preferredKey c and current selection b gives b.
            val resolvedSelected =
                preferredKey
                    ?.takeIf { it in groupKeys } ?: current.selectedGroupKey?.takeIf { it in groupKeys }
                        ?: groups.firstOrNull()?.key
            // The revision moves only when the list differs from the current one, so re-sending an
            // equal list keeps groupsRevision as it was even though groupsContent is still set to
            // RefreshingState.
            val isUnchanged = current.groups == groups
            // Pages of groups no longer in the list are dropped here.
            current.copy(
                groupsContent = PageState.RefreshingState(groups),
                selectedGroupKey = resolvedSelected,
                pages = current.pages.filterKeys { it in groupKeys },
                groupsRevision = current.groupsRevision + if (isUnchanged) 0L else 1L,
            )
        }
    }

    fun selectGroup(groupKey: String): Boolean {
        var selected = false
        stateFlow.update { snapshot ->
            selected = false
            // An unknown key and reselecting the current group both return false without a state
            // change.
            if (snapshot.groups.none { it.key == groupKey }) return@update snapshot
            if (snapshot.selectedGroupKey == groupKey) return@update snapshot
            selected = true
            snapshot.copy(selectedGroupKey = groupKey)
        }
        return selected
    }

    fun renameGroup(
        groupKey: String,
        newName: String,
    ) {
        stateFlow.update { current ->
            val renamedGroups =
                current.groups.map { group ->
                    if (group.key == groupKey) group.copy(name = newName) else group
                }
            // When no group has that key, or the name already equals newName, the content and the
            // revision are left untouched.
            val nextContent =
                if (renamedGroups == current.groups) {
                    current.groupsContent
                } else {
                    current.groupsContent.mapValue { renamedGroups }
                }
            current.copy(
                groupsContent = nextContent,
                groupsRevision = current.groupsRevision + if (renamedGroups == current.groups) 0L else 1L,
            )
        }
    }

    fun moveGroup(
        from: Int,
        to: Int,
    ): BondGroupReorderToken? {
        var token: BondGroupReorderToken? = null
        stateFlow.update { current ->
            token = null
            // Out-of-range or equal indices return a null token and make no change.
            if (from !in current.groups.indices || to !in current.groups.indices || from == to) {
                return@update current
            }
            val originalGroups = current.groups
            val movedGroup = originalGroups[from]
            val targetGroup = originalGroups[to]
            // removeAt then add puts the moved group at index to of the final list: [a, b, c, d]
            // with from 0 and to 2 becomes [b, c, a, d].
            val reordered = originalGroups.toMutableList().apply { add(to, removeAt(from)) }
            val optimisticRevision = current.groupsRevision + 1L
            // The token keeps the list as it was before the move plus the revision this move
            // produced, which restoreSelection needs in order to undo it.
            token =
                BondGroupReorderToken(
                    originalGroups = originalGroups,
                    movedGroupKey = movedGroup.key,
                    fixedGroupKey = targetGroup.key,
                    optimisticRevision = optimisticRevision,
                )
            // The moved group becomes the selection.
            current.copy(
                groupsContent = current.groupsContent.mapValue { reordered },
                selectedGroupKey = movedGroup.key,
                groupsRevision = optimisticRevision,
            )
        }
        return token
    }

    /** 撤销一次拖拽排序：仅当修订版本仍为乐观修订时恢复原分组列表，并尽量保留移动项的焦点。 */
    fun restoreSelection(token: BondGroupReorderToken): Boolean {
        var restored = false
        stateFlow.update { current ->
            restored = false
            // Any other list change since the move has bumped groupsRevision, so the undo is
            // skipped and false is returned instead of overwriting newer state.
            if (current.groupsRevision != token.optimisticRevision) return@update current
            val restoredSelection =
                token.movedGroupKey.takeIf { key -> token.originalGroups.any { it.key == key } }
                    ?: token.originalGroups.firstOrNull()?.key
            restored = true
            // Bumping the revision again means the same token cannot restore a second time.
            current.copy(
                groupsContent = current.groupsContent.mapValue { token.originalGroups },
                selectedGroupKey = restoredSelection,
                groupsRevision = current.groupsRevision + 1L,
            )
        }
        return restored
    }

    fun removeGroupKey(groupKey: String) {
        // Focus is resolved against the list as it was before removal. The revision is bumped even
        // when no group had that key.
        stateFlow.update { current ->
            current.copy(
                groupsContent = current.groupsContent.mapValue { groups -> groups.removeGroup(groupKey) },
                selectedGroupKey =
                    GroupRemovalResolver.resolveFocusAfterRemoval(
                        groups = current.groups,
                        focusKey = current.selectedGroupKey,
                        removedGroupKey = groupKey,
                    ),
                pages = current.pages - groupKey,
                groupsRevision = current.groupsRevision + 1L,
            )
        }
    }

    // --- 单组页操作 ---

    fun setPageFailed(
        groupKey: String,
        snapshot: BondGroupSnapshot?,
        error: Throwable?,
        reason: LoadFailureReason,
    ) {
        updatePage(groupKey) { page ->
            page.withFailure(snapshot, error, reason)
        }
    }

    fun setTargetSnapshot(
        groupKey: String,
        snapshot: BondGroupSnapshot,
    ) {
        updatePage(groupKey) { page -> page.withTargetSnapshot(snapshot) }
    }

    fun setLoadedSnapshot(
        groupKey: String,
        snapshot: BondGroupSnapshot,
    ) {
        updatePage(groupKey) { page -> page.withLoadedSnapshot(snapshot) }
    }

    fun setSortState(
        groupKey: String,
        sortState: BondSortState,
    ): Long? {
        // This stays null when the group is unknown, since updatePage then never runs the
        // transform. Otherwise it holds the sort revision in effect after the call.
        var accepted: Long? = null
        updatePage(groupKey) { page ->
            page.withSortState(sortState) { accepted = it }
        }
        return accepted
    }

    fun trySetSortState(
        groupKey: String,
        expectedRevision: Long,
        sortState: BondSortState,
    ): Boolean {
        var changed = false
        // The change applies only when the page's sortRevision still equals expectedRevision and
        // the sort differs. A stale revision returns false.
        updatePage(groupKey) { page ->
            changed = false
            page.withSortStateCheck(expectedRevision, sortState) { changed = true }
        }
        return changed
    }

    fun setFilter(
        groupKey: String,
        anchor: ScrollAnchor?,
    ) {
        updatePage(groupKey) { page -> page.withFilter(anchor) }
    }

    fun requestLoad(
        groupKey: String,
        intent: SnapshotLoadIntent,
    ) {
        // Prefetch loads leave the page state alone.
        if (intent.isPrefetch) return
        updatePage(groupKey) { page -> page.withLoadingState(intent) }
    }

    fun markPageRefreshing(groupKey: String) {
        updatePage(groupKey) { page -> page.markRefreshing() }
    }

    fun requestClear(
        groupKey: String,
        intent: SnapshotLoadIntent,
    ) {
        // Only a user-refresh intent clears the user-refreshing flag.
        if (!intent.isUserRefresh) return
        updatePage(groupKey) { page -> page.clearPending() }
    }

    fun resetRefreshing(groupKey: String) {
        updatePage(groupKey) { page -> page.clearRefreshing() }
    }

    // --- 内部实现 ---

    private fun updatePage(
        groupKey: String,
        transform: (BondGroupPageState) -> BondGroupPageState,
    ) {
        // Keys not in the current group list are ignored, so page writes for a removed group never
        // recreate its entry in pages.
        stateFlow.update { state ->
            if (state.groups.none { it.key == groupKey }) return@update state
            val current = state.getPageState(groupKey)
            val updated = transform(current)
            // An equal result returns the same state object, so no new page map is built.
            if (updated == current) {
                state
            } else {
                state.copy(pages = state.pages + (groupKey to updated))
            }
        }
    }

    /**
     * Page helpers used through updatePage. Most of them return this when nothing would change.
     */
    private companion object {
        fun List<BondOptionGroup>.removeGroup(groupKey: String): List<BondOptionGroup> {
            return filterNot { it.key == groupKey }
        }

        fun BondGroupPageState.withFailure(
            snapshot: BondGroupSnapshot?,
            error: Throwable?,
            reason: LoadFailureReason,
        ): BondGroupPageState {
            // A null snapshot keeps the page's previous content value inside the error.
            return copy(
                content =
                    PageState.ErrorState(
                        value = snapshot ?: content.value,
                        error = error,
                        reason = reason,
                    ),
            )
        }

        fun BondGroupPageState.withLoadedSnapshot(snapshot: BondGroupSnapshot): BondGroupPageState {
            val refreshingSnapshot = (content as? PageState.RefreshingState<BondGroupSnapshot>)?.value
            // This is skipped only when the page is already refreshing with an equal snapshot and
            // is not dirty. In every other case the snapshot is shown as RefreshingState and
            // isDirty is cleared.
            if (refreshingSnapshot == snapshot && !isDirty) return this
            return copy(content = PageState.RefreshingState(snapshot), isDirty = false)
        }

        fun BondGroupPageState.withTargetSnapshot(snapshot: BondGroupSnapshot): BondGroupPageState {
            val currentSnapshot = this.snapshot
            // A target snapshot only replaces one the page already has. A page with no snapshot
            // yet, or with an equal one, is left as is.
            if (currentSnapshot == null || currentSnapshot == snapshot) {
                return this
            }
            return copy(
                content =
                    content.mapValue { snapshot },
            )
        }

        fun BondGroupPageState.withFilter(anchor: ScrollAnchor?): BondGroupPageState {
            if (scrollAnchor == anchor) return this
            return copy(scrollAnchor = anchor)
        }

        fun BondGroupPageState.withSortState(
            sortState: BondSortState,
            onAccepted: (Long) -> Unit,
        ): BondGroupPageState {
            // For example, with sortRevision 3, an equal sort reports 3. A different sort is
            // stored and reports 4.
            if (this.sortState == sortState) {
                onAccepted(sortRevision)
                return this
            }
            val nextRevision = sortRevision + 1L
            onAccepted(nextRevision)
            return copy(sortState = sortState, sortRevision = nextRevision)
        }

        fun BondGroupPageState.withSortStateCheck(
            expectedRevision: Long,
            sortState: BondSortState,
            onChanged: () -> Unit,
        ): BondGroupPageState {
            if (sortRevision != expectedRevision || this.sortState == sortState) return this
            onChanged()
            return copy(sortState = sortState, sortRevision = sortRevision + 1L)
        }

        fun BondGroupPageState.withLoadingState(intent: SnapshotLoadIntent): BondGroupPageState {
            // A page with no value shows LoadedState(null), and a page with a value keeps its
            // content. Within this class, isUserRefreshing is turned off only by clearPending.
            return copy(
                content =
                    if (content.value == null) {
                        PageState.LoadedState(null)
                    } else {
                        content
                    },
                isUserRefreshing = isUserRefreshing || intent.isUserRefresh,
            )
        }

        fun BondGroupPageState.markRefreshing(): BondGroupPageState {
            if (isDirty) return this
            return copy(isDirty = true)
        }

        fun BondGroupPageState.clearPending(): BondGroupPageState {
            if (!isUserRefreshing) return this
            return copy(isUserRefreshing = false)
        }

        fun BondGroupPageState.clearRefreshing(): BondGroupPageState {
            if (!isDirty) return this
            return copy(isDirty = false)
        }
    }
}

/*
 * Keeps the page state for a list of favorite groups in one MutableStateFlow and exposes it
 * read-only through stateFlow. Every change reads the current value, builds a new immutable copy
 * and publishes it with compareAndSet, and redoes the whole computation if another writer got
 * there first. Most per-group changes go through updateGroup and applyGroupUpdate. Those called
 * with evict also run retainContent, which protects the selected group, its neighbours and
 * caller-supplied keys, and resets the pages EntryEvictor picks to idle. Evicted keys are passed
 * to onHeavyContentReleased only after the new state has been published.
 */
package app.counter

import android.os.Parcelable
import android.util.SparseArray
import app.bond.option.FavoriteGroup
import app.bond.option.TorteMexMembersLoadResult
import app.bond.option.TorteMexOptionItem
import app.tortemex.TorteMexTableModel
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.state.PageState
import app.cache.eviction.EntryEvictor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import failure.LoadFailureReason
import app.snapshot.SnapshotLoadIntent

/**
 * retainLimit is passed to EntryEvictor unchanged, neighborCount sets how many groups on each side
 * of the selected one are protected, additionalProtectedKeys is called on every retention pass,
 * and onHeavyContentReleased only ever receives non-empty sets.
 */
internal class PageGroupStore(
        private val retainLimit: Int = 500,
        private val neighborCount: Int = 1,
        private val additionalProtectedKeys: () -> Set<String> = { emptySet() },
        private val onHeavyContentReleased: (Set<String>) -> Unit = {}
) {
    // Plain counter bumped by nextSequence; calls made inside a transform whose compareAndSet then
    // fails still consume a value, so published sequences can skip numbers.
    private var sequence = 0L
    private val state = MutableStateFlow(TorteMexOptionUiState())
    val stateFlow = state.asStateFlow()

    fun replaceGroupItems(groupKey: String, items: List<TorteMexOptionItem>, tableState: TorteMexTableModel) {
        loadGroupItems(groupKey, items, tableState, append = false)
    }

    fun appendGroupItems(groupKey: String, items: List<TorteMexOptionItem>, tableState: TorteMexTableModel) {
        loadGroupItems(groupKey, items, tableState, append = true)
    }

    fun setGroupFailure(
            groupKey: String,
            error: Throwable?,
            reason: LoadFailureReason = LoadFailureReason.LOAD_FAILED
    ) {
        // The previous item list is kept inside the ErrorState, and the page is marked dirty.
        updateGroup(groupKey) { page ->
            page.copy(
                    content = PageState.ErrorState(page.content.value, error, reason = reason),
                    isDirty = true
            )
        }
    }

    fun setGroupSort(
            groupKey: String,
            column: Int,
            sortOrder: TabSortOrder,
            tableState: TorteMexTableModel
    ) {
        // A fresh lastAccessSequence makes the re-sorted group the most recently used entry handed
        // to EntryEvictor in the eviction pass this update runs.
        updateGroup(groupKey, evict = true) { page ->
            page.copy(
                    sortColumn = column,
                    sortOrder = sortOrder,
                    tableState = tableState,
                    lastAccessSequence = nextSequence()
            )
        }
    }

    fun setGroupPage(groupKey: String, rowCount: Int) {
        updateGroup(groupKey, evict = true) { it.copy(pagingRowCount = rowCount) }
    }

    fun markGroupRefreshing(groupKey: String) {
        updateGroup(groupKey) { it.copy(isDirty = true) }
    }

    // Clears pagingUpdatedRowIds only when value equals the current pagingRowsRevision. For
    // example, after two removeRows calls the revision is 2, so value 1 returns the page unchanged
    // (and nothing is published) while value 2 clears the set.
    fun setGroupSequence(groupKey: String, value: Long) {
        updateGroup(groupKey) { page ->
            if (page.pagingRowsRevision != value) {
                page
            } else page.copy(pagingUpdatedRowIds = emptySet())
        }
    }

    // shouldRetain runs with appended defaulting to true, so a page with memberGeneration 0 ends
    // up not dirty, while a page with loaded members stays dirty if it already was or its client
    // copy is incomplete.
    fun refreshGroup(groupKey: String) {
        updateGroup(groupKey) { page ->
            page.copy(
                    sortColumn = -1,
                    sortOrder = TabSortOrder.NONE,
                    tableState = page.tableState.cleared(),
                    isDirty = shouldRetain(page)
            )
        }
    }

    fun setSelection(groupKey: String, scrollSnapshots: SparseArray<Parcelable>?) {
        updateGroup(groupKey) { page -> page.copy(scrollState = scrollSnapshots) }
    }

    fun finishUserRefresh(groupKey: String) {
        updateGroup(groupKey) { it.copy(isUserRefreshing = false) }
    }

    fun removeRows(groupKey: String, rowIds: Set<String>) {
        // Without this guard an empty set would still bump pagingRowsRevision.
        if (rowIds.isEmpty()) return
        updateGroup(groupKey) { page ->
            page.copy(
                    pagingUpdatedRowIds = page.pagingUpdatedRowIds + rowIds,
                    pagingRowsRevision = page.pagingRowsRevision + 1
            )
        }
    }

    fun setGlobalError(error: Throwable?, reason: LoadFailureReason) {
        // Same read-copy-compareAndSet retry loop as updateGroup, but applied to the shared
        // groupsContent instead of a page.
        while (true) {
            val current = state.value
            val next =
                    current.copy(
                            groupsContent = PageState.ErrorState(current.groupsContent.value, error, reason = reason)
                    )
            if (state.compareAndSet(current, next)) return
        }
    }

    fun clearError() {
        while (true) {
            val current = state.value
            val next =
                    current.copy(groupsContent = PageState.LoadedState(current.groupsContent.value))
            if (state.compareAndSet(current, next)) return
        }
    }

    // Only LoadedState changes: it becomes RefreshingState with the existing groups, or IdleState
    // when there are none; ErrorState and every other state pass through unchanged.
    fun clearStaleErrors() {
        while (true) {
            val current = state.value
            val next =
                    when (val groupsContent = current.groupsContent) {
                        is PageState.LoadedState -> {
                            val existingGroups = groupsContent.value
                            current.copy(
                                    groupsContent = if (existingGroups != null) PageState.RefreshingState(existingGroups)
                                    else PageState.IdleState
                            )
                        }
                        else -> current
                    }
            if (state.compareAndSet(current, next)) return
        }
    }

    fun applyGroupIntent(groupKey: String, intent: SnapshotLoadIntent) {
        // Prefetch intents leave the page untouched.
        if (intent.isPrefetch) return
        updateGroup(groupKey) { page ->
            val existingItems = page.content.value
            // A page with no items becomes LoadedState(null), an error with items becomes
            // LoadedState keeping those items, and any other content is kept. isUserRefreshing can
            // only be set here; finishUserRefresh and reportGroupError clear it.
            val content =
                    when {
                        existingItems == null -> PageState.LoadedState(null)
                        page.content is PageState.ErrorState -> PageState.LoadedState(existingItems)
                        else -> page.content
                    }
            page.copy(
                    content = content,
                    isUserRefreshing = page.isUserRefreshing || intent.isUserRefresh
            )
        }
    }

    fun applyGroupResult(
            groupKey: String,
            result: TorteMexMembersLoadResult,
            generation: Long,
            clearTableState: Boolean
    ) {
        // The page stays dirty exactly while result.isClientComplete is false; clearTableState
        // decides whether the existing table state is cleared or kept.
        updateGroup(groupKey, evict = true) { page ->
            page.copy(
                    content = PageState.RefreshingState(result.items),
                    tableState = if (clearTableState) page.tableState.cleared() else page.tableState,
                    serverTotal = result.serverTotal,
                    isClientComplete = result.isClientComplete,
                    memberGeneration = generation,
                    isDirty = !result.isClientComplete,
                    lastAccessSequence = nextSequence()
            )
        }
    }

    fun setGroupSuccess(
            groupKey: String,
            items: List<TorteMexOptionItem>,
            column: Int,
            sortOrder: TabSortOrder,
            tableState: TorteMexTableModel
    ) {
        // Besides merging items and storing the sort, this resets the paging bookkeeping (updated
        // row ids and row count) that removeRows and setGroupPage build up.
        updateGroup(groupKey, evict = true) { page ->
            page.copy(
                    content = mergeItems(page, items),
                    sortColumn = column,
                    sortOrder = sortOrder,
                    tableState = tableState,
                    isDirty = shouldRetain(page),
                    lastAccessSequence = nextSequence(),
                    pagingUpdatedRowIds = (emptySet()),
                    pagingRowCount = 0
            )
        }
    }

    // Returns false without touching state when the key is not among groups, and true only when
    // the selection actually moved to a different group.
    fun selectGroup(groupKey: String, clearSort: Boolean): Boolean {
        while (true) {
            val previous = state.value
            val group = previous.groups.firstOrNull { it.key == groupKey } ?: return false
            val currentPage = previous.pageFor(group.key)
            val sequenceValue = nextSequence()
            val nextPage =
                    if (clearSort) {
                        currentPage.copy(
                                sortColumn = -1,
                                sortOrder = TabSortOrder.NONE,
                                lastAccessSequence = sequenceValue
                        )
                    } else {
                        currentPage.copy(lastAccessSequence = sequenceValue)
                    }
            val selected =
                    previous.copy(
                            selectedGroupKey = group.key,
                            pages = (previous.pages + (group.key to nextPage))
                    )
            // Eviction runs on the state that already has the new selection, so the newly selected
            // group and its neighbours are protected in the same pass.
            val retained = retainContent(selected)
            if (state.compareAndSet(previous, retained.state)) {
                notifyReleased(retained.releasedKeys)
                return previous.selectedGroupKey != group.key
            }
        }
    }

    private fun loadGroupItems(
            groupKey: String,
            items: List<TorteMexOptionItem>,
            tableState: TorteMexTableModel,
            append: Boolean
    ) {
        updateGroup(groupKey, evict = true) { page ->
            page.copy(
                    content = mergeItems(page, items),
                    tableState = tableState,
                    isDirty = shouldRetain(page, append),
                    lastAccessSequence = nextSequence()
            )
        }
    }

    // value is null only when the page never had items and none arrived, which keeps "not loaded"
    // apart from "loaded but empty". An error keeps its error and gets the new value, LoadedState
    // stays loaded, and any other state becomes RefreshingState with the raw items, even an empty
    // list.
    private fun mergeItems(page: TorteMexGroupPageUiState, items: List<TorteMexOptionItem>): PageState<List<TorteMexOptionItem>> {
        val value = if (page.content.value == null && items.isEmpty()) null else items
        return when (val content = page.content) {
            is PageState.ErrorState -> content.copy(value = value)
            is PageState.LoadedState -> PageState.LoadedState(value)
            else -> (PageState.RefreshingState(items))
        }
    }

    // Retries until compareAndSet succeeds, so transform may run several times and must depend
    // only on the page it receives. Release notification happens only after a successful publish.
    private fun updateGroup(
            groupKey: String,
            evict: Boolean = false,
            transform: (TorteMexGroupPageUiState) -> TorteMexGroupPageUiState
    ) {
        while (true) {
            val previous = state.value
            val next = applyGroupUpdate(previous, groupKey, evict, transform)
            if (state.compareAndSet(previous, next.state)) {
                notifyReleased(next.releasedKeys)
                return
            }
        }
    }

    private fun applyGroupUpdate(
            previous: TorteMexOptionUiState,
            groupKey: String,
            evict: Boolean,
            transform: (TorteMexGroupPageUiState) -> TorteMexGroupPageUiState
    ): HeavyContentRetentionResult {
        // For an unknown key the previous state is returned, so compareAndSet publishes no change
        // and no page is created for a group that is not listed.
        if (previous.groups.none { it.key == groupKey }) {
            return HeavyContentRetentionResult(previous, emptySet())
        }
        val currentPage = previous.pageFor(groupKey)
        val nextPage = transform(currentPage)
        // An unchanged page skips both the copy and the eviction pass.
        if (nextPage == currentPage) return HeavyContentRetentionResult(previous, emptySet())

        val state = previous.copy(
                pages = previous.pages + (groupKey to nextPage)
        )
        return if (evict) retainContent(state) else HeavyContentRetentionResult(state, emptySet())
    }

    fun reportGroupError(
            groupKey: String,
            preserveSelection: Boolean,
            error: Throwable? = null,
            reason: LoadFailureReason? = null
    ) {
        // An error without an explicit reason is reported as a load failure
        val failureReason = reason ?: if (error != null) LoadFailureReason.LOAD_FAILED else null
        // With reason and error both null, failureReason is null, so the content and isDirty stay
        // as they were. preserveSelection true forces isUserRefreshing to false, while false
        // leaves it as it was.
        updateGroup(groupKey) { page ->
            val content = failureReason?.let { PageState.ErrorState(page.content.value, error, reason = it) } ?: page.content
            page.copy(
                    content = content,
                    isUserRefreshing = page.isUserRefreshing && !preserveSelection,
                    isDirty = page.isDirty || failureReason != null
            )
        }
    }

    // Only the pages entry is removed; groups, the selection and released-key notification are
    // untouched.
    fun dropGroup(groupKey: String) {
        while (true) {
            val previous = state.value

            val next = previous.copy(
                    pages = previous.pages - groupKey
            )

            if (state.compareAndSet(previous, next)) {
                return
            }
        }
    }

    // Selection falls back in order: suggested key, previous key, first group. For example, with
    // old groups A, B, C, B selected and new groups A, C with no suggestion, A is selected and {B}
    // is returned. Pages are rebuilt from the new list, dropping removed keys and creating default
    // pages for new ones.
    fun replaceGroups(
            groups: List<FavoriteGroup>,
            suggestedSelectedGroupKey: String?
    ): Set<String> {
        while (true) {
            val previous = state.value
            val oldKeys = previous.groups.map { it.key }.toSet()
            val newKeys = groups.map { it.key }.toSet()
            val removedKeys = oldKeys - newKeys

            val selectedGroup = when {
                suggestedSelectedGroupKey != null &&
                        newKeys.contains(suggestedSelectedGroupKey) -> suggestedSelectedGroupKey
                previous.selectedGroupKey != null &&
                        newKeys.contains(previous.selectedGroupKey) -> previous.selectedGroupKey
                else -> groups.firstOrNull()?.key
            }

            val next = previous.copy(
                    groupsContent = PageState.RefreshingState(groups),
                    selectedGroupKey = selectedGroup,
                    pages = groups.associate { group ->
                        group.key to (previous.pages[group.key]
                                ?: TorteMexGroupPageUiState())
                    }
            )

            val retained = retainContent(next)
            // A lost race discards this attempt and recomputes everything, removedKeys included,
            // from the fresh state.
            if (!state.compareAndSet(previous, retained.state)) continue
            notifyReleased(retained.releasedKeys)
            if (selectedGroup != null) {
                // Touching happens as a separate update after the publish, so observers can
                // briefly see the new selection with its old access sequence.
                touchGroup(selectedGroup)
            }
            return removedKeys
        }
    }

    private fun touchGroup(groupKey: String) {
        updateGroup(groupKey) { page ->
            page.copy(lastAccessSequence = nextSequence())
        }
    }

    // Pages with loaded members stay dirty until the client copy is complete
    private fun shouldRetain(page: TorteMexGroupPageUiState, appended: Boolean = true): Boolean {
        return if (page.memberGeneration > 0) {
            page.isDirty || !page.isClientComplete
        } else {
            !appended && page.isDirty
        }
    }

    private fun nextSequence(): Long {
        sequence++
        return sequence
    }

    private fun notifyReleased(keys: Set<String>) {
        if (keys.isEmpty()) return
        onHeavyContentReleased(keys)
    }


    private fun retainContent(state: TorteMexOptionUiState): HeavyContentRetentionResult {
        val protected = collectProtectedKeys(state)
        return retainHeavyContent(state, protected)
    }

    private fun retainHeavyContent(
        state: TorteMexOptionUiState,
        protected: Set<String>
    ): HeavyContentRetentionResult {
        // Each page is passed to EntryEvictor as its key, totalCount and lastAccessSequence,
        // together with retainLimit and the protected keys; the returned keys are what gets reset.
        val toEvict =
            EntryEvictor.selectKeysToEvict(
                state.pages.map {
                    EntryEvictor.Entry(it.key, it.value.totalCount, it.value.lastAccessSequence)
                },
                retainLimit,
                protected
            )
        // Returning the same state object lets callers publish it without changing any page.
        if (toEvict.isEmpty()) return HeavyContentRetentionResult(state, emptySet())
        return HeavyContentRetentionResult(
            state.copy(
                pages =
                    state.pages.mapValues { (groupKey, page) ->
                        if (groupKey in toEvict) page.resetToIdle() else page
                    }
            ),
            toEvict.mapTo(HashSet()) { it as String }
        )
    }

    // The selected group and its neighbours keep their content
    private fun collectProtectedKeys(state: TorteMexOptionUiState): MutableSet<String> {
        // The provider is called again on every pass and its result is copied, so adding keys here
        // never changes the caller's set.
        val protected = additionalProtectedKeys().toMutableSet()
        val selectedKey = state.selectedGroupKey ?: return protected
        // With neighborCount 1 and the selected group at index 0, the range is -1..1; getOrNull
        // skips -1, so the groups at indexes 0 and 1 are protected.
        val selectedIndex = state.groups.indexOfFirst { it.key == selectedKey }
        // A selected key missing from groups is still protected, just with no neighbours.
        if (selectedIndex < 0) {
            protected.add(selectedKey)
            return protected
        }
        (selectedIndex - neighborCount..selectedIndex + neighborCount).forEach { index ->
            state.groups.getOrNull(index)?.let { protected.add(it.key) }
        }
        return protected
    }

    // Pairs the state to publish with the keys to report, so callers can notify only after their
    // compareAndSet succeeds.
    private data class HeavyContentRetentionResult(
        val state: TorteMexOptionUiState,
        val releasedKeys: Set<String>
    )
}

/*
 * Keeps the member list of one favorite group and lets the user delete and reorder its members
 * through the repository. configure picks the group and reloadCurrentGroup fetches every page into
 * contentState. A mutation is only accepted while mutationsEnabled is true, and at most one runs
 * at a time through pendingMutation. Every asynchronous result is checked against requestVersion
 * and the captured groupKey, so work superseded by a later configure, reload or mutation is
 * dropped. Edits are reported to callers through hasChanges, affectedGroupKeys and
 * orderedCurrentGroupMemberIdsForResult.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.manage

import androidx.lifecycle.viewModelScope
import app.bond.option.TorteMexOptionItem
import app.bond.option.toOptionItems
import app.keyboard.ResourceUtils
import app.marker.ItemKeyBuilder
import app.optiongroup.FavoriteGroupRepository
import app.paging2.PagedListFlow
import app.resources.StringIds
import app.seek.SeekResolver
import app.text.trimNonEmpty
import com.melretra.qeubee.network.response.BasePagedListResp
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import overseas.bond.TorteMexListItem
import overseas.bond.toManageUiItem
import overseas.bond.hasValidMemberIds
import overseas.bond.moveItem
import overseas.bond.selectByIsins

class TorteMexListManageViewModel(
    private val repository: FavoriteGroupRepository = FavoriteGroupRepository()
) : BaseViewModelN() {

    /**
     * A blank key makes reloadCurrentGroup fail at once without a request.
     */
    private var groupKey = ""

    /**
     * Only RefreshingState counts as a fully loaded list that can be mutated. LoadedState is shown
     * while a reload runs, and ErrorState keeps the old or partial items.
     */
    private val _contentState = MutableStateFlow<PageState<List<TorteMexListItem>>>(PageState.IdleState)
    val contentState = _contentState.asStateFlow()

    private val _hasChanges = MutableStateFlow(false)
    val hasChanges = _hasChanges.asStateFlow()

    /**
     * Keys only accumulate here; no shown code removes them.
     */
    private val _affectedGroupKeys = MutableStateFlow<Set<String>>(emptySet())
    val affectedGroupKeys = _affectedGroupKeys.asStateFlow()

    /**
     * Derived by updateMutationsEnabled, which must be called after every change to the state it
     * reads.
     */
    private val _mutationsEnabled = MutableStateFlow(false)
    val mutationsEnabled = _mutationsEnabled.asStateFlow()

    /**
     * True only when the last snapshot reported every member loaded, or after a whole-category
     * delete.
     */
    private var isClientComplete = false
    private var serverTotal: Long? = null
    /**
     * Set by refreshMemberIds after a local reorder, and cleared by markAffected whenever the
     * order can no longer be trusted.
     */
    private var orderedMemberIds: List<Long>? = null
    // 每次切换分组、重新加载或发起变更时递增，用于丢弃过期的异步结果
    private var requestVersion = 0L
    private var reloadJob: Job? = null
    private var isReloading = false
    /**
     * Non-null while a mutation runs; it is cleared and completed in the job's completion handler.
     */
    private var pendingMutation: CompletableDeferred<Unit>? = null

    fun configure(groupKey: String) {
        // Configuring the same key again keeps the loaded state as it is.
        if (this.groupKey == groupKey) return
        // Bumping the version makes any reload or mutation still in flight discard its result.
        requestVersion++
        reloadJob?.cancel()
        this.groupKey = groupKey
        isClientComplete = false
        serverTotal = null
        orderedMemberIds = null
        _contentState.value = PageState.IdleState
        updateMutationsEnabled()
    }

    /**
     * Both a null state value and a missing state give an empty list.
     */
    fun currentItems(): List<TorteMexListItem> = _contentState.value.value ?: emptyList()

    fun reloadCurrentGroup() {
        val targetGroup = groupKey
        val version = ++requestVersion
        reloadJob?.cancel()
        isReloading = true
        isClientComplete = false
        updateMutationsEnabled()
        if (targetGroup.isBlank()) {
            isReloading = false
            onLoadFailed()
            return
        }
        // Old items stay visible during the reload, but LoadedState is not RefreshingState, so
        // mutations stay disabled until the load finishes.
        val previousItems = _contentState.value.value
        _contentState.value = PageState.LoadedState(previousItems)
        reloadJob = launch {
            try {
                val snapshot = withDefault {
                    // The loader turns each repository page into a BasePagedListResp. A
                    // non-success response or null content becomes a failure that carries the
                    // code, status and message.
                    PagedListFlow<TorteMexOptionItem>(1000, 3000, ItemKeyBuilder::memberKeys)
                        .collectPagesFromLoader(true, 2, loader = { page, size ->
                            val response = repository.queryGroupItems(targetGroup, page, size, "USD_BOND")
                            val content = response.content
                            if (response.success && content != null)
                                Result.success(BasePagedListResp(content.total, content.pageNum, content.pageSize, content.list.toOptionItems()))
                            else
                                Result.failure(
                                    IllegalStateException(
                                        "members_page_failed code=${response.code} status=${response.status} message=${response.message}"
                                    )
                                )
                        })
                }
                // A newer request or group switch happened while loading, so this snapshot is
                // stale.
                if (version != requestVersion || targetGroup != groupKey) return@launch
                // A failure with no items at all is a full load failure; a failure with some items
                // falls through and keeps them.
                if (snapshot.failure != null && snapshot.items.isEmpty()) {
                    onLoadFailed(snapshot.failure)
                    return@launch
                }
                serverTotal = snapshot.serverTotal
                isClientComplete = snapshot.isClientComplete
                val complete = snapshot.isClientComplete
                val items = snapshot.items.map { it.toManageUiItem() }
                // A complete snapshot enables mutations. An incomplete one with zero items gives
                // ErrorState(null, failure), and "incomplete_members" is used when no failure was
                // recorded.
                _contentState.value = when {
                    complete -> PageState.RefreshingState(items)
                    else -> PageState.ErrorState(
                        items.ifEmpty { null },
                        snapshot.failure ?: IllegalStateException("incomplete_members")
                    )
                }
                if (!complete) showToast(ResourceUtils.getStringFromApp(StringIds.membersLoadFailed))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (version == requestVersion && targetGroup == groupKey) onLoadFailed(e)
            } finally {
                // Only the current request clears isReloading, so a superseded reload cannot
                // unlock a newer one.
                if (version == requestVersion && targetGroup == groupKey) {
                    isReloading = false
                    updateMutationsEnabled()
                }
            }
        }
    }

    fun deleteItems(isins: List<String>, allSelected: Boolean = false, callback: (Boolean) -> Unit) {
        if (!_mutationsEnabled.value) return callback(false)
        val selectedItems = currentItems().selectByIsins(isins.trimNonEmpty())
        val selected = selectedItems
            ?.mapNotNull { item -> item.memberId?.takeIf { it >= 0L } }
        // The request is rejected for unknown ISINs, an empty selection, any item without a
        // non-negative memberId, or duplicate ids. Rejection also marks the group affected and
        // reloads it.
        if (selectedItems == null || selected == null || selected.isEmpty() || selected.size != selectedItems.size ||
            selected.size != selected.toSet().size
        ) return rejectMutation(callback)
        val targetGroup = groupKey
        launchMutation(
            block = {
                if (allSelected) repository.deleteGroupCategory(targetGroup, "USD_BOND")
                else repository.deleteGroupItems(selected.map { it.toString() })
            },
            onSuccess = {
                markAffected(targetGroup)
                if (allSelected) {
                    // A whole-category delete leaves a known empty, complete list, so no reload is
                    // needed.
                    serverTotal = 0L
                    isClientComplete = true
                    _contentState.value = PageState.RefreshingState(emptyList())
                } else {
                    // A partial delete reloads to get the server's new order and totals.
                    reloadCurrentGroup()
                }
            },
            callback = callback
        )
    }

    fun moveItem(fromIndex: Int, toIndex: Int, callback: (Boolean) -> Unit) {
        if (!_mutationsEnabled.value) return callback(false)
        val current = currentItems()
        val reordered = current.moveItem(fromIndex, toIndex)
        if (reordered == null || !current.hasValidMemberIds()) return rejectMutation(callback)
        // A move that changes nothing reports success without a request.
        if (reordered == current) return callback(true)
        val moved = current.getOrNull(fromIndex)?.memberId
        // This is the member that ends up just before the moved one. Moving index 3 to 0 looks up
        // index -1, finds nothing and sends -1.
        val prevId = reordered.getOrNull(toIndex - 1)?.memberId ?: -1L
        if (moved == null || moved < 0L || prevId < -1L) return rejectMutation(callback)
        launchMutation({ repository.moveGroupItem(moved, prevId) }, {
            // The local list changes only after the server accepted the move.
            _contentState.value = PageState.RefreshingState(reordered)
            refreshMemberIds(reordered)
        }, callback)
    }

    fun moveItemToBottom(fromIndex: Int, callback: (Boolean) -> Unit) {
        if (!_mutationsEnabled.value) return callback(false)
        val current = currentItems()
        val moved = current.getOrNull(fromIndex)?.memberId
        val bottom = current.lastOrNull()?.memberId
        if (moved == null || bottom == null) return rejectMutation(callback)
        var changedExternally = false
        val targetGroup = groupKey
        // The total and completeness are captured before launch, so the async block uses the
        // values seen when the request was made.
        val snapshotServerTotal = serverTotal
        val snapshotComplete = isClientComplete
        // SeekResolver receives the moved and bottom ids, the captured total and completeness, a
        // loader for the server's tail id, the move call, and a callback that flags an external
        // change.
        launchMutation(
            block = {
                SeekResolver().resolveSeek(
                    moved,
                    bottom,
                    snapshotServerTotal,
                    snapshotComplete,
                    { loadServerTailMemberId(targetGroup, snapshotServerTotal ?: 0L) },
                    repository::moveGroupItem,
                    { changedExternally = true }
                )
            },
            onSuccess = {
                if (changedExternally) {
                    // The server list differed from the local one, so it is reloaded instead of
                    // reordered locally.
                    markAffected(targetGroup)
                    reloadCurrentGroup()
                } else {
                    // Reorders the list captured before launch, and keeps it unchanged if moveItem
                    // returns null.
                    val reordered = current.moveItem(fromIndex, current.lastIndex) ?: current
                    _contentState.value = PageState.RefreshingState(reordered)
                    refreshMemberIds(reordered)
                }
            },
            callback = callback
        )
    }

    fun markExternalChangeAndReload() {
        markAffected(groupKey)
        reloadCurrentGroup()
    }

    /** 仅当当前分组已完整加载且服务端总数不超过 3000 时返回成员 id，否则为 null。 */
    fun orderedCurrentGroupMemberIdsForResult(): LongArray? = orderedMemberIds?.toLongArray()

    /**
     * Returns at once when no mutation is pending.
     */
    suspend fun awaitPendingMutation() {
        pendingMutation?.await()
    }

    private suspend fun loadServerTailMemberId(groupId: String, serverTotalValue: Long, pageSize: Int = 1000): Result<Long> {
        if (serverTotalValue <= 0L || pageSize <= 0) return failure("unknown_tail")
        // For serverTotal 2500 and pageSize 1000, page = 2499/1000+1 = 3 and the expected tail
        // size = 2499%1000+1 = 500. For a total of 2000, page 2 must hold 1000 items.
        val page = (serverTotalValue - 1L) / pageSize + 1L
        if (page > Int.MAX_VALUE) return failure("invalid_tail_page")
        val expectedTailSize = ((serverTotalValue - 1L) % pageSize + 1L).toInt()
        val response = try {
            repository.queryGroupItems(groupId, page.toInt(), pageSize, "USD_BOND")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Result.failure(e)
        }
        val content = response.content
        if (!response.success || content == null) {
            return failure("tail_page_failed code=${response.code} status=${response.status} message=${response.message}")
        }
        // Any metadata mismatch means the list changed since the total was taken, so the tail
        // cannot be trusted.
        if (content.total != serverTotalValue || content.pageNum != page.toInt() || content.pageSize != pageSize) {
            return failure("tail_metadata_mismatch")
        }
        if (content.list.size != expectedTailSize) return failure("incomplete_tail")
        // The last entry's id must be non-negative to be used as the tail.
        return content.list.lastOrNull()?.id?.takeIf { it >= 0L }?.let { Result.success(it) } ?: failure("invalid_tail_identity")
    }

    private fun failure(message: String) = Result.failure<Long>(IllegalStateException(message))

    private fun markAffected(group: String) {
        // Clearing the ids makes orderedCurrentGroupMemberIdsForResult return null, so callers
        // fall back to treating the group as changed.
        orderedMemberIds = null
        _hasChanges.value = true
        _affectedGroupKeys.update { (it + listOf(group).trimNonEmpty()) }
    }

    private fun refreshMemberIds(items: List<TorteMexListItem>) {
        // With a complete list and serverTotal 2800 the ids are recorded. With 3500 or a null
        // total the group is only marked affected.
        val canUseServerTotal = isClientComplete && serverTotal?.let { it <= 3000L } == true
        if (canUseServerTotal) {
            _hasChanges.value = true
            orderedMemberIds = items.mapNotNull { it.memberId }
        }
        else markAffected(groupKey)
    }

    private fun updateMutationsEnabled() {
        val items = currentItems()
        // Mutations need a live scope, no reload or pending mutation, a complete RefreshingState
        // list, valid member ids and unique ISINs.
        _mutationsEnabled.value = viewModelScope.isActive && !isReloading && pendingMutation == null &&
            isClientComplete && _contentState.value is PageState.RefreshingState &&
            items.hasValidMemberIds() && items.map { it.isin }.toSet().size == items.size
    }

    /**
     * A rejected mutation assumes the local list is out of date, so it is reloaded before
     * reporting failure.
     */
    private fun rejectMutation(callback: (Boolean) -> Unit) {
        markAffected(groupKey)
        reloadCurrentGroup()
        callback(false)
    }

    private fun launchMutation(
        block: suspend () -> Boolean,
        onSuccess: () -> Unit,
        callback: (Boolean) -> Unit
    ) {
        val capturedGroup = groupKey
        // Bumping the version discards any reload still in flight, so it cannot overwrite the
        // mutation's result.
        val version = ++requestVersion
        val mutation = CompletableDeferred<Unit>()
        // Set before launch so updateMutationsEnabled disables further mutations at once.
        pendingMutation = mutation
        updateMutationsEnabled()
        launch {
            try {
                val success = runBooleanRequest(block)
                // The group or version changed during the request. The result is still reported
                // and the group marked affected, but it is reloaded only if it is still shown.
                if (capturedGroup != groupKey || version != requestVersion) {
                    markAffected(capturedGroup)
                    if (capturedGroup == groupKey) reloadCurrentGroup()
                    callback(success)
                    return@launch
                }
                if (success) onSuccess() else {
                    markAffected(capturedGroup)
                    reloadCurrentGroup()
                }
                callback(success)
            } catch (e: CancellationException) {
                markAffected(capturedGroup)
                // Reloads only when the scope is alive and this mutation is still the current
                // request.
                if (viewModelScope.isActive && capturedGroup == groupKey && version == requestVersion) reloadCurrentGroup()
                throw e
            }
        }.invokeOnCompletion {
            // The identity check stops a finished older mutation from clearing a newer one.
            if (pendingMutation === mutation) {
                pendingMutation = null
                updateMutationsEnabled()
            }
            // Completed on every outcome, including cancellation, so awaitPendingMutation never
            // hangs.
            mutation.complete(Unit)
        }
    }

    private fun onLoadFailed(error: Throwable? = null) {
        val oldItems = _contentState.value.value
        isClientComplete = false
        _contentState.value = PageState.ErrorState(oldItems, error)
        // The toast is shown only when items were already on screen and a concrete error exists.
        if (oldItems != null && error != null) showToast(ResourceUtils.getStringFromApp(StringIds.membersLoadFailed))
        updateMutationsEnabled()
    }
}

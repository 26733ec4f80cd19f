/*
 * Runs a dialog that manages favourite groups and sets which groups each target, keyed by ISIN,
 * belongs to. start stores the args, clears the accumulated change record and calls reload, which
 * fetches the group directory and each target's membership and publishes them through
 * applySnapshot into the state flow. toggleGroup edits the local selection, and submitMembership
 * turns it into per-target additions and removals, writes them and reads membership back. Create,
 * rename, delete and reorder go through runMutation, which refetches the directory to judge
 * success. Confirmed changes build up in the tracking fields and are handed out once by
 * takeResultOrNull, while a generation counter plus an args check drops callbacks from superseded
 * loads and saves.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.dialog

import app.bond.group.BondGroupManageResult
import app.bond.option.FavoriteAddItem
import app.bond.option.FavoriteGroup
import app.bond.option.FavoriteGroupQueryInput
import app.bond.option.findNeighborKey
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import overseas.bond.group.BondGroupManageArgs
import overseas.bond.group.BondGroupManageTarget
import overseas.bond.group.BondGroupManageUiItem
import overseas.bond.group.BondGroupManageUiState
import overseas.bond.group.GroupEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.optiongroup.FavoriteGroupRepository
import app.resources.StringIds

/**
 * 关注分组管理状态编排器。
 */
class TorteMexGroupManageViewModel(
    private val repository: FavoriteGroupRepository = FavoriteGroupRepository(),
) : BaseViewModelN() {
    /**
     * isWriting in this state works as a lock: while it is true, reload, toggleGroup,
     * submitMembership and every directory mutation return early.
     */
    private val _state = MutableStateFlow(BondGroupManageUiState())
    val state: StateFlow<BondGroupManageUiState> = _state.asStateFlow()

    /** 用于展示操作反馈的一次性事件，使用可保留待消费事件的通道。 */
    private val _events = eventShareFlow<GroupEvent>(extraBufferCapacity = 4)
    /**
     * emitMessage pushes events with tryEmit, so sending feedback never suspends the caller.
     */
    val events: SharedFlow<GroupEvent> = _events.asSharedFlow()

    /**
     * Null until start; reload, submitMembership, toggleGroup and applySnapshot all do nothing
     * while it is null.
     */
    private var currentArgs: BondGroupManageArgs? = null
    /**
     * Kept so that a later reload or start can cancel a load that is still running.
     */
    private var reloadJob: Job? = null
    /**
     * reload pre-increments and start adds one, but submitMembership only reads it. For example, a
     * save that captured 3 drops its result once a reload has moved the value to 4.
     */
    private var generation = 0L // 每次初始化/强刷都会推进代际，防止旧异步覆盖新状态。

    /**
     * Holds the server-confirmed membership of changed ISINs only. recordMembershipDiff writes it,
     * later saves overwrite an entry, and only start clears it.
     */
    private val membershipByIsin = linkedMapOf<String, Set<String>>()
    /**
     * Records ISINs whose membership differed between the pre-save snapshot and the read-back.
     */
    private val changedIsins = linkedSetOf<String>()
    /**
     * Collects keys from both directory diffs and membership diffs.
     */
    private val affectedGroupKeys = linkedSetOf<String>()
    /**
     * Set by recordGroupChanges whenever a confirmed mutation leaves a directory unequal to the
     * previous one.
     */
    private var directoryChanged = false
    /**
     * Makes takeResultOrNull deliver its result once; only start resets it.
     */
    private var resultTaken = false

    /**
     * 按 ISIN 保存归属前加载目录和原始归属快照，用于生成准确的写入、删除拆分方案。
     */
    private data class Snapshot(
        val groups: List<FavoriteGroup>,
        val membershipByIsin: Map<String, Set<String>>,
    )

    /** 分组条目操作使用服务端事实做乐观校验；专用请求结束后布尔响应只作为通知。 */
    private sealed interface Mutation {
        /**
         * Holds only the name because the new key is unknown until the refetch; success means an
         * unseen key carrying exactly this name.
         */
        data class Create(
            val groupName: String,
        ) : Mutation

        /**
         * Confirmed when the key existed before and carries the new name afterwards.
         */
        data class Rename(
            val groupKey: String,
            val groupName: String,
        ) : Mutation

        /**
         * Confirmed when the key existed before and is absent afterwards.
         */
        data class Delete(
            val groupKey: String,
        ) : Mutation

        /**
         * afterGroupId is the neighbour key, or "-1" for the front, checked against the refetched
         * order.
         */
        data class Reorder(
            val groupKey: String,
            val afterGroupId: String,
        ) : Mutation
    }

    /** 每次初始化/强刷都会推进请求代际，防止旧异步覆盖新状态。 */
    fun reload() {
        // A call before start has no args to load and is ignored.
        val expectedArgs = currentArgs ?: return
        // 写期间禁止强刷。
        if (_state.value.isWriting) return
        // Pre-incrementing makes callbacks of every earlier reload or save compare stale in
        // isCurrent.
        val expectedGeneration = ++generation
        // Cancelling the previous load keeps two snapshots from racing to apply.
        reloadJob?.cancel()
        // Leaving ContentState here also makes canWrite and toggleGroup refuse input until the
        // load finishes.
        _state.update { it.copy(bodyState = PageState2.LoadingState) }
        reloadJob =
            launchRequest(
                block = { fetchSnapshot(expectedArgs) },
                onSuccess = { snapshot ->
                    if (!isCurrent(expectedArgs, expectedGeneration)) return@launchRequest
                    reloadJob = null
                    if (snapshot == null) {
                        // fetchSnapshot returns null when either the directory or the membership
                        // fetch fails.
                        _state.update { it.copy(bodyState = PageState2.ErrorState) }
                        return@launchRequest
                    }
                    applySnapshot(snapshot = snapshot, preserveSelected = null)
                },
                onError = {
                    if (!isCurrent(expectedArgs, expectedGeneration)) return@launchRequest
                    reloadJob = null
                    _state.update { it.copy(bodyState = PageState2.ErrorState) }
                },
                onFinally = {
                    if (isCurrent(expectedArgs, expectedGeneration)) {
                        // The check keeps a stale job from clearing the handle of a newer reload.
                        reloadJob = null
                    }
                },
            )
    }

    /** 切换入参并重置本轮累计状态后重新加载；入参相同时忽略。 */
    fun start(nextArgs: BondGroupManageArgs) {
        // Equal args keep the loaded state and the accumulated result; nothing is refetched.
        if (nextArgs == currentArgs) return
        reloadJob?.cancel()
        // Bumping here, together with the new args, makes isCurrent reject callbacks of saves and
        // loads for the old args.
        generation += 1L
        currentArgs = nextArgs
        membershipByIsin.clear()
        changedIsins.clear()
        affectedGroupKeys.clear()
        directoryChanged = false
        resultTaken = false
        // Resets the page before reload switches it to loading.
        _state.value = BondGroupManageUiState()
        reload()
    }

    /** 执行归属保存：先追加、再删除，最后重新拉取归属确认结果。 */
    fun submitMembership() {
        // Captures args and generation before the write, so results arriving after a start or
        // reload are discarded.
        val activeArgs = currentArgs ?: return
        val expectedGeneration = generation
        val currentState = _state.value
        // Saving needs at least one target, no write in flight, and a loaded directory.
        if (activeArgs.targets.isEmpty() || currentState.isWriting || currentState.bodyState !is PageState2.ContentState) return

        // Setting the flag before launching makes a second tap hit the isWriting guard above.
        _state.update { it.copy(isWriting = true) }
        launchRequest(
            block = {
                val snapshot = Snapshot(currentState.groups, currentState.membershipByIsin)
                val groupKeys = snapshot.groups.mapTo(mutableSetOf()) { it.key }
                val selected =
                    currentState.selectedGroupKeys
                        .filterTo(mutableSetOf()) { it in groupKeys }
                        .apply { activeArgs.fixedGroupKey?.takeIf { it in groupKeys }?.let(::add) }

                when {
                    // 纯固定归属表示用户未选择普通分组，明确提示后不提交空归属。
                    isFixedOnlySelection(activeArgs, selected) -> {
                        // No request is sent; the block returns false.
                        emitMessage(StringIds.noGroupSelected)
                        false
                    }

                    else -> {
                        // With a fixed key, groups are appended: existing {A,B} plus selected
                        // {B,C} gives {A,B,C}. Without one, the selection replaces membership, so
                        // the expected set is {B,C}.
                        val expectedMembership = activeArgs.targets.associate { target ->
                            val existing = snapshot.membershipByIsin[target.isin].orEmpty()
                            target.isin to if (activeArgs.hasFixedGroupKey) existing + selected else selected
                        }
                        // From the example above, both modes add {C}.
                        val additions = activeArgs.targets.associateWith { target ->
                            expectedMembership.getValue(target.isin) - snapshot.membershipByIsin[target.isin].orEmpty()
                        }
                        val removals = activeArgs.targets.associateWith { target ->
                            if (activeArgs.hasFixedGroupKey) {
                                // Append mode never removes groups.
                                emptySet()
                            } else {
                                // From the example, replace mode removes {A}.
                                snapshot.membershipByIsin[target.isin].orEmpty() - expectedMembership.getValue(target.isin)
                            }
                        }
                        when {
                            // With nothing to change, no request is made, and the true result
                            // still raises the confirmation flag.
                            additions.values.all { it.isEmpty() } && removals.values.all { it.isEmpty() } -> true
                            // 只有发生追加时才阻断未命名标的，纯删除允许继续清理旧归属。
                            if (activeArgs.hasFixedGroupKey) {
                                // In append mode, any target with a blank name or category blocks
                                // the save. In replace mode, only targets that would gain groups
                                // do.
                                activeArgs.targets.any { it.displayName.trim().isEmpty() || it.category.trim().isEmpty() }
                            } else {
                                additions.any { (target, addedGroupKeys) ->
                                    addedGroupKeys.isNotEmpty() &&
                                        (target.displayName.trim().isEmpty() || target.category.trim().isEmpty())
                                }
                            } -> {
                                // This branch returns before any write.
                                emitMessage(StringIds.membershipNotSaved)
                                false
                            }

                            else -> {
                                // 保存写入
                                val saved = runBooleanRequest(block = { saveMembership(additions, selected, activeArgs) })
                                // 新增成功后再逐个删除，任一删除失败后跳过其余删除
                                var removed = true
                                // Removals run only after every addition succeeded. removed starts
                                // true, so skipping them still counts as no removal failure.
                                if (saved) {
                                    // Once one target's delete fails, removed is false and the
                                    // remaining targets are skipped.
                                    removals.forEach { (target, removedGroupKeys) ->
                                        if (removedGroupKeys.isNotEmpty() && removed) {
                                            // Each target's removed keys go out in one delete
                                            // together with its ISIN and category.
                                            removed = runBooleanRequest(block = {
                                                repository.deleteItemByGroups(
                                                    removedGroupKeys.toList(),
                                                    target.isin,
                                                    target.category,
                                                ).success
                                            })
                                        }
                                    }
                                }
                                // Membership is read back whatever the writes reported, so the
                                // page shows the server's state even after partial success.
                                val actualMembership = fetchMembership(activeArgs)
                                // Checked after the suspending calls, since a start or reload may
                                // have happened meanwhile.
                                if (!isCurrent(activeArgs, expectedGeneration)) return@launchRequest false
                                if (actualMembership == null) {
                                    // 写入动作已经完成，读回失败只影响展示同步，不能使用写入前旧快照覆盖页面状态。
                                    emitMessage(StringIds.refreshFailed)
                                    // The displayed state stays as it was before the save.
                                    false
                                } else {
                                    // Only membership is refetched; the directory is reused from
                                    // the pre-save snapshot.
                                    val reloadedSnapshot = Snapshot(snapshot.groups, actualMembership)
                                    // Recording before applying captures even partially applied
                                    // changes, because the diff compares against server facts.
                                    recordMembershipDiff(before = snapshot, after = reloadedSnapshot)
                                    // Keeps the user's selection, including the fixed key, instead
                                    // of recomputing defaults.
                                    applySnapshot(reloadedSnapshot, preserveSelected = selected)
                                    // Success requires each target's read-back set to equal
                                    // exactly the planned set.
                                    val actualMatchesPlan = activeArgs.targets.all { target ->
                                        val actual = reloadedSnapshot.membershipByIsin[target.isin].orEmpty()
                                        val expected = expectedMembership.getValue(target.isin)
                                        actual == expected
                                    }
                                    if (actualMatchesPlan) {
                                        emitMessage(StringIds.saveSucceeded)
                                        // A true result raises the confirmation flag in onSuccess.
                                        true
                                    } else {
                                        // 写入或删除可能已部分成功，服务端事实与最小变更计划不一致时不能继续关闭。
                                        emitMessage(if (saved && removed) StringIds.saveFailed else StringIds.membershipNotSaved)
                                        false
                                    }
                                }
                            }
                        }
                    }
                }
            },
            onSuccess = { success ->
                if (!isCurrent(activeArgs, expectedGeneration)) return@launchRequest
                _state.update {
                    // The flag is sticky: a failed later save does not clear a pending
                    // confirmation, and only consumeMembershipConfirmation does.
                    it.copy(
                        isWriting = false,
                        isMembershipConfirmationPending = it.isMembershipConfirmationPending || success,
                    )
                }
            },
            onError = {
                if (!isCurrent(activeArgs, expectedGeneration)) return@launchRequest
                _state.update { it.copy(isWriting = false) }
                emitMessage(StringIds.saveFailed)
            },
            onFinally = {
                // 取消会绕过 onSuccess；写标记必须在完成回调中释放，防止保存按钮永久禁用。
                if (isCurrent(activeArgs, expectedGeneration)) {
                    _state.update { it.copy(isWriting = false) }
                }
            },
        )
    }

    /**
     * Returns true once the request is launched, not once the group exists. False means rejected
     * input or state, already messaged by validation.
     */
    fun createGroup(groupName: String): Boolean {
        if (!canWrite(isCreate = true)) return false
        // validateGroupName has already emitted the reason when it returns null.
        val normalizedName = validateGroupName(groupName, excludedGroupKey = null) ?: return false
        runMutation(
            mutation = Mutation.Create(normalizedName),
            failureMessageResId = StringIds.createGroupFailed,
        ) {
            // Whether the group was created is judged later by refetching the directory.
            repository.createGroup(normalizedName)
        }
        return true
    }

    /**
     * Returns false without a message for an unknown key.
     */
    fun renameGroup(groupKey: String, groupName: String): Boolean {
        if (!canWrite(isCreate = false)) return false
        // Looks up the key in the currently displayed directory.
        val targetGroup = _state.value.groups.firstOrNull { it.key == groupKey } ?: return false
        // The default group cannot be renamed.
        if (targetGroup.isDefault) {
            emitMessage(StringIds.defaultGroupCannotRename)
            return false
        }
        // Excluding the group's own key means keeping the current name passes the duplicate check.
        val normalizedName = validateGroupName(groupName, excludedGroupKey = groupKey) ?: return false
        runMutation(
            mutation = Mutation.Rename(groupKey, normalizedName),
            failureMessageResId = StringIds.renameGroupFailed,
        ) { repository.renameGroup(groupKey, normalizedName) }
        // True only means the rename request was launched.
        return true
    }

    /**
     * Silently ignores unknown keys and the write and state guards.
     */
    fun deleteGroup(groupKey: String) {
        if (!canWrite(isCreate = false)) return
        val groups = _state.value.groups
        val group = groups.firstOrNull { it.key == groupKey } ?: return
        when {
            // The default group can never be deleted.
            group.isDefault -> emitMessage(StringIds.defaultGroupCannotDelete)
            // The last remaining group cannot be deleted either, even if it is not the default.
            groups.size <= 1 -> emitMessage(StringIds.lastGroupCannotDelete)
            else -> runMutation(
                mutation = Mutation.Delete(groupKey),
                failureMessageResId = StringIds.deleteGroupFailed,
            ) {
                // Whether the group was deleted is judged later from the refetched directory.
                repository.deleteGroup(groupKey)
            }
        }
    }

    /**
     * Indexes refer to positions in the currently displayed directory.
     */
    fun reorderGroups(fromIndex: Int, toIndex: Int) {
        if (!canWrite(isCreate = false)) return
        val groups = _state.value.groups
        val sourceGroup = groups.getOrNull(fromIndex)
        // A null from either lookup below aborts with the reorder failure message and sends no
        // request.
        val afterGroupKey = groups.findNeighborKey(fromIndex, toIndex)
        if (sourceGroup == null || afterGroupKey == null) {
            // No request is sent.
            emitMessage(StringIds.reorderGroupFailed)
            return
        }
        runMutation(
            mutation = Mutation.Reorder(sourceGroup.key, afterGroupKey),
            failureMessageResId = StringIds.reorderGroupFailed,
        ) {
            // Passes the neighbour key unchanged; mutationChangesGroups then checks the new
            // position.
            repository.updateGroupRemark(sourceGroup.key, afterGroupKey)
        }
    }

    /**
     * 消费保存成功后的一次性确认信号。
     */
    fun consumeMembershipConfirmation() {
        // Returning the same instance when nothing is pending leaves the StateFlow value
        // unchanged, so no new emission happens.
        _state.update { currentState ->
            if (currentState.isMembershipConfirmationPending) {
                currentState.copy(isMembershipConfirmationPending = false)
            } else {
                currentState
            }
        }
    }

    /**
     * A blank key counts as absent.
     */
    fun takeResultOrNull(selectedGroupKey: String? = null): BondGroupManageResult? {
        // 消费一次性结果，避免重复写入外部展示状态。
        if (resultTaken) return null
        val fixedGroupKey = selectedGroupKey.takeUnless { it.isNullOrBlank() }
        // Returning null here does not set resultTaken, so a later call can still deliver changes
        // made afterwards.
        if (changedIsins.isEmpty() && !directoryChanged && fixedGroupKey == null) return null
        val result =
            BondGroupManageResult(
                changedIsins = changedIsins,
                membershipByIsin = membershipByIsin,
                affectedGroupKeys = affectedGroupKeys,
                directoryChanged = directoryChanged,
                selectedGroupKey = fixedGroupKey,
            )
        // Stays set until start begins a new round.
        resultTaken = true
        return result
    }

    /** 切换单个分组的勾选状态；写入期间、非内容状态和固定分组不可切换。 */
    fun toggleGroup(groupKey: String) {
        // Ignored before start.
        val activeArgs = currentArgs ?: return
        val currentState = _state.value
        // Toggling is blocked while writing or while the directory is not loaded.
        if (currentState.isWriting || currentState.bodyState !is PageState2.ContentState) return
        // The fixed group stays selected; applySnapshot always adds it back.
        if (groupKey.isBlank() || groupKey == activeArgs.fixedGroupKey) return
        // Keys missing from the current directory are ignored.
        if (currentState.groups.none { it.key == groupKey }) return
        updateSelection { selected ->
            val next = selected.toMutableSet()
            // add returns false when the key is present, so the key is removed instead, which
            // flips its state.
            if (!next.add(groupKey)) next.remove(groupKey)
            next
        }
    }

    /**
     * Creating a group is also allowed in EmptyState, so a user with no groups can make the first
     * one. All other edits need loaded content.
     */
    private fun canWrite(isCreate: Boolean): Boolean =
        with(_state.value) {
            if (isWriting) false
            else if (isCreate) bodyState is PageState2.ContentState || bodyState is PageState2.EmptyState
            else bodyState is PageState2.ContentState
        }

    /** 追加模式默认不勾选；单个目标沿用其归属，多个目标取归属并集。 */
    private fun defaultSelection(
        currentArgs: BondGroupManageArgs,
        membershipByIsin: Map<String, Set<String>>,
    ): Set<String> =
        when {
            // Append mode starts with nothing ticked apart from the fixed key that applySnapshot
            // adds.
            currentArgs.hasFixedGroupKey -> emptySet()
            // For a single target, the membership map holds at most one entry.
            currentArgs.targets.size == 1 -> membershipByIsin.values.firstOrNull() ?: emptySet()
            else -> membershipByIsin.values.flatten().toSet()
        }

    /** 只认可服务端重新拉取后的目录变化，避免请求取消或布尔假成功造成误判。 */
    private fun mutationChangesGroups(
        mutation: Mutation,
        before: List<FavoriteGroup>,
        after: List<FavoriteGroup>,
    ): Boolean =
        when (mutation) {
            is Mutation.Create -> {
                // Only keys absent before the mutation count as new.
                val beforeKeys = before.mapTo(HashSet()) { it.key }
                // An exact name match is required; the name was trimmed during validation.
                after.any { it.key !in beforeKeys && it.name == mutation.groupName }
            }

            is Mutation.Rename ->
                before.any { it.key == mutation.groupKey } &&
                    after.any { it.key == mutation.groupKey && it.name == mutation.groupName }

            is Mutation.Delete ->
                before.any { it.key == mutation.groupKey } && after.none { it.key == mutation.groupKey }

            is Mutation.Reorder -> {
                // A group that is missing afterwards yields -1 and fails the check below.
                val newIndex = after.indexOfFirst { it.key == mutation.groupKey }
                when {
                    // An unknown source key is never a confirmed reorder.
                    before.none { it.key == mutation.groupKey } -> false
                    // The moved group must still exist after the mutation.
                    newIndex < 0 -> false
                    // "-1" 表示移动到最前。
                    mutation.afterGroupId == "-1" -> newIndex == 0
                    // The neighbour must have existed before the move.
                    before.none { it.key == mutation.afterGroupId } -> false
                    else -> after.getOrNull(newIndex - 1)?.key == mutation.afterGroupId
                }
            }
        }

    /** 分组名只允许字母、数字和汉字，汉字按两个宽度计算，总宽度不超过 10。 */
    private fun isValidGroupName(value: String): Boolean {
        // Characters outside ASCII letters, digits and the range below fail first.
        if (!supportedGroupNamePattern.matches(value)) return false
        // Characters in this range count as two, and all others count as one.
        val width = value.sumOf { if (it in '\u4e00'..'\u9fa5') 2 else 1 }
        // For example, "ab" plus four such characters gives 2+8=10 and is accepted, while five
        // gives 12 and is rejected.
        return width <= 10
    }

    /**
     * Both must match: equal args alone miss a later reload, and the generation alone misses a
     * switch of args.
     */
    private fun isCurrent(expectedArgs: BondGroupManageArgs, generation: Long): Boolean =
        currentArgs == expectedArgs && this.generation == generation

    /**
     * 获取当前选择和 Impact 共用的分组目录快照。
     */
    private suspend fun fetchGroups(): List<FavoriteGroup>? =
        runRequestCatching {
            // Fetches a single page with a fixed category and an empty keyword. A failed call,
            // success=false or missing content all yield null.
            repository.queryGroupDirectory(
                FavoriteGroupQueryInput(
                    pageNum = 1,
                    pageSize = 1000,
                    category = "USD_BOND",
                    keyword = "",
                ),
            )
        }.getOrNull()?.takeIf { it.success }?.content

    /**
     * 获取目标项目当前真实归属；任一目标缺失或响应不完整时视为事实源错误。
     */
    private suspend fun fetchMembership(
        currentArgs: BondGroupManageArgs,
    ): Map<String, Set<String>>? {
        // The ISINs are queried in target order.
        val isins = currentArgs.targets.map { it.isin }
        // A failed call or an unsuccessful response yields null.
        val response = runRequestCatching { repository.queryItemsBelongGroups(isins) }.getOrNull()
            ?.takeIf { it.success }
            ?: return null
        // A successful response without content also counts as failure.
        val content = response.content ?: return null
        // Every requested ISIN must appear in the response, or the whole result is null. Extra
        // keys are ignored.
        if (isins.any { it !in content }) return null
        // Targets sharing an ISIN collapse into one entry.
        return currentArgs.targets.associate { target -> target.isin to content.getValue(target.isin).toSet() }
    }

    /**
     * 获取打开弹窗时必须展示的目录和每个目标的真实归属。
     */
    private suspend fun fetchSnapshot(currentArgs: BondGroupManageArgs): Snapshot? {
        // The directory comes first; if it fails, membership is not queried.
        val groups = fetchGroups() ?: return null
        val membership = when {
            // 没有目标时无需查询归属。
            currentArgs.targets.isEmpty() -> emptyMap()
            else -> fetchMembership(currentArgs) ?: return null
        }
        // Both parts come from the same fetch.
        return Snapshot(groups = groups, membershipByIsin = membership)
    }

    /**
     * 记录目录级差异，使后续成功保存的局部归属变化仍会携带刷新分组主事实的语义。
     */
    private fun recordGroupChanges(
        before: List<FavoriteGroup>,
        after: List<FavoriteGroup>,
    ) {
        // The list comparison is order-sensitive, so a pure reorder also marks the directory as
        // changed.
        if (before == after) return
        // Once set, it stays true until start resets it.
        directoryChanged = true
        // Keys are compared per group. A pure reorder with unchanged group values adds no affected
        // keys but still sets directoryChanged.
        val beforeGroupsByKey = before.associateBy { it.key }
        val afterGroupsByKey = after.associateBy { it.key }
        (beforeGroupsByKey.keys + afterGroupsByKey.keys).forEach { key ->
            if (beforeGroupsByKey[key] != afterGroupsByKey[key]) {
                // Added, removed or modified groups all count as affected.
                affectedGroupKeys += key
            }
        }
    }

    /**
     * 累计本轮归属变化，保证关闭后返回的 Impact 只来自服务端事实变化。
     */
    private fun recordMembershipDiff(
        before: Snapshot,
        after: Snapshot,
    ) {
        // Ignored before start.
        val activeArgs = currentArgs ?: return
        activeArgs.targets.forEach { target ->
            val beforeGroupKeys = before.membershipByIsin[target.isin].orEmpty()
            val afterGroupKeys = after.membershipByIsin[target.isin].orEmpty()
            // Targets whose membership did not change leave no record.
            if (beforeGroupKeys == afterGroupKeys) return@forEach
            changedIsins += target.isin
            // A later save overwrites this entry with the newest server state.
            membershipByIsin[target.isin] = afterGroupKeys
            // Affected keys are the symmetric difference: {A,B} before and {B,C} after gives A and
            // C.
            affectedGroupKeys += (beforeGroupKeys - afterGroupKeys)
            affectedGroupKeys += (afterGroupKeys - beforeGroupKeys)
        }
    }

    /** 追加模式必须选中至少一个非固定分组。 */
    private fun isFixedOnlySelection(
        currentArgs: BondGroupManageArgs,
        selectedGroupKeys: Set<String>,
    ): Boolean =
        currentArgs.hasFixedGroupKey && selectedGroupKeys.all { it == currentArgs.fixedGroupKey }

    /**
     * 写入新增归属：追加模式把所选分组一次写入全部目标；否则按相同分组组合合并目标后批量写入。
     */
    private suspend fun saveMembership(
        additions: Map<BondGroupManageTarget, Set<String>>,
        selectedGroupKeys: Set<String>,
        currentArgs: BondGroupManageArgs,
    ): Boolean {
        // Append mode ignores additions and sends every selected non-fixed group for all targets,
        // including groups they already have.
        if (currentArgs.hasFixedGroupKey) {
            // Sorting gives the request a stable group order.
            val groupKeys = selectedGroupKeys.filter { it != currentArgs.fixedGroupKey }.sorted()
            // Only the fixed group is selected, so there is nothing to write.
            if (groupKeys.isEmpty()) return true
            // Names and categories are trimmed, matching the blank checks made earlier.
            val members = currentArgs.targets.map { target ->
                FavoriteAddItem(itemId = target.isin, prodType = target.category.trim(), itemName = target.displayName.trim())
            }
            // Writes all targets in one call.
            return repository.addItemsToGroups(groupIds = groupKeys, items = members).success
        }
        // Targets that gain the same set of groups share one request. For example, T1 gains {B,A},
        // T2 gains {A,B} and T3 gains {C}: this makes two calls, [A,B] for T1 and T2 and [C] for
        // T3.
        val membersByGroupKeys = LinkedHashMap<List<String>, MutableList<FavoriteAddItem>>()
        for ((target, addedGroupKeys) in additions) {
            val groupKeys = addedGroupKeys.sorted()
            if (groupKeys.isNotEmpty()) {
                membersByGroupKeys.getOrPut(groupKeys) { ArrayList() }
                    .add(FavoriteAddItem(itemId = target.isin, prodType = target.category.trim(), itemName = target.displayName.trim()))
            }
        }
        // No target gains anything, so nothing is sent.
        if (membersByGroupKeys.isEmpty()) return true
        for ((groupKeys, members) in membersByGroupKeys) {
            // Stops at the first failing batch; batches already sent stay written.
            if (!repository.addItemsToGroups(groupIds = groupKeys, items = members).success) return false
        }
        return true
    }

    /**
     * 执行目录条目写操作，成功后同步当前快照并累计可返回变化。
     */
    private fun runMutation(
        mutation: Mutation,
        failureMessageResId: Int,
        request: suspend () -> Boolean?,
    ) {
        // Checked again because the public callers and the launch are separate steps.
        if (!canWrite(isCreate = mutation is Mutation.Create)) return
        // The pre-write state serves both as the baseline for the change check and as the
        // selection to keep.
        val previousState = _state.value
        // Setting the flag before the launch blocks toggles and any second mutation.
        _state.update { it.copy(isWriting = true) }
        launchRequest(
            block = {
                // 目录接口返回布尔响应时，当前展示的分组身份只能由服务端重新快照确认。
                runBooleanRequest(block = { request() == true })
                val groups = fetchGroups()
                if (groups == null) {
                    // The earlier directory stays on screen and no change is recorded.
                    emitMessage(StringIds.refreshFailed)
                    return@launchRequest
                }
                val changed = mutationChangesGroups(mutation, previousState.groups, groups)
                val reloadedSnapshot = Snapshot(groups = groups, membershipByIsin = previousState.membershipByIsin)
                applySnapshot(
                    snapshot = reloadedSnapshot,
                    preserveSelected = previousState.selectedGroupKeys,
                )
                if (changed) {
                    // Directory differences count only when this particular mutation is confirmed.
                    recordGroupChanges(before = previousState.groups, after = groups)
                } else {
                    // The failure message is shown even though the displayed directory has been
                    // refreshed.
                    emitMessage(failureMessageResId)
                }
            },
            onSuccess = {
                _state.update { it.copy(isWriting = false) }
            },
            onError = {
                _state.update { it.copy(isWriting = false) }
                emitMessage(failureMessageResId)
            },
            onFinally = {
                _state.update { it.copy(isWriting = false) }
            },
        )
    }

    private fun emitMessage(messageResId: Int) {
        // tryEmit does not suspend.
        _events.tryEmit(GroupEvent(messageResId))
    }

    /**
     * Returns the trimmed name, or null after emitting exactly one reason.
     */
    private fun validateGroupName(
        name: String,
        excludedGroupKey: String?,
    ): String? {
        // Trimming happens first, so surrounding spaces never count against the name.
        val trimmed = name.trim()
        if (trimmed.isEmpty()) {
            emitMessage(StringIds.groupNameEmpty)
            return null
        }
        if (!isValidGroupName(trimmed)) {
            emitMessage(StringIds.groupNameInvalid)
            return null
        }
        // Duplicates are exact matches against the currently displayed directory.
        if (_state.value.groups.any { it.key != excludedGroupKey && it.name == trimmed }) {
            emitMessage(StringIds.groupNameDuplicate)
            return null
        }
        return trimmed
    }

    /** 按目录构造条目；默认分组不可编辑和删除，只剩一个分组时不可删除。 */
    private fun List<FavoriteGroup>.toUiItems(
        selectedGroupKeys: Set<String>,
        fixedGroupKey: String?,
    ): List<BondGroupManageUiItem> =
        map { group ->
            BondGroupManageUiItem(
                group.key,
                group.name,
                group.key in selectedGroupKeys,
                group.key == fixedGroupKey,
                !group.isDefault,
                !group.isDefault && size > 1,
            )
        }

    /** 同步目录并清理已失效选择；未指定保留选择时按当前归属生成默认勾选。 */
    private fun applySnapshot(
        snapshot: Snapshot,
        preserveSelected: Set<String>?,
    ) {
        // Ignored before start.
        val activeArgs = currentArgs ?: return
        val availableKeys = snapshot.groups.mapTo(mutableSetOf()) { it.key }
        // Keys no longer in the directory are dropped, and the fixed key is added back when
        // present. For example, preserving {A,X} without X in the directory, with fixed key F,
        // gives {A,F}.
        val selected =
            (
                preserveSelected
                    ?: defaultSelection(activeArgs, snapshot.membershipByIsin)
            )
                .filterTo(mutableSetOf()) { it in availableKeys }
                .apply { activeArgs.fixedGroupKey?.takeIf { it in availableKeys }?.let(::add) }
        // An empty directory leads to EmptyState, where only creating a group is allowed.
        val nextBodyState =
            if (snapshot.groups.isEmpty()) {
                PageState2.EmptyState(Unit)
            } else {
                PageState2.ContentState(Unit)
            }
        // Items, groups, membership and selection are published together in one update.
        _state.update {
            it.copy(
                bodyState = nextBodyState,
                groupItems = snapshot.groups.toUiItems(selected, activeArgs.fixedGroupKey),
                groups = snapshot.groups,
                membershipByIsin = snapshot.membershipByIsin,
                selectedGroupKeys = selected,
            )
        }
    }

    /** 本地切换采用单次 update，确保同帧重复点击和并发写入都基于最新状态累计。 */
    private fun updateSelection(transform: (Set<String>) -> Set<String>) {
        // Read once outside the update.
        val fixedGroupKey = currentArgs?.fixedGroupKey
        // update may run transform more than once under contention, so transform must not have
        // side effects.
        _state.update { currentState ->
            val nextSelected = transform(currentState.selectedGroupKeys)
            // The items are rebuilt so their checked flags match the new selection.
            currentState.copy(
                groupItems = currentState.groups.toUiItems(nextSelected, fixedGroupKey),
                selectedGroupKeys = nextSelected,
            )
        }
    }

    private companion object {
        /**
         * Allows ASCII letters, digits and the range that isValidGroupName counts as double width.
         */
        private val supportedGroupNamePattern = Regex("^[A-Za-z0-9\\u4e00-\\u9fa5]+$")
    }
}

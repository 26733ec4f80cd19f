/*
 * Tracks whether one ISIN belongs to any favorite group and lets the detail screen add it to the
 * default group. loadGroups queries membership; addToDefaultGroup reads the group directory, adds
 * the item, then queries membership again to confirm the add; consumeDialogResult applies results
 * returned by a group-management dialog. All three write the same state flow, and its isBusy and
 * hasLoaded flags decide whether a new request may start. Confirmed changes advance
 * TorteMexFavoriteChangeTracker's revision with the source "detail".
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.host

import app.bond.group.BondGroupManageResult
import app.bond.option.FavoriteGroup
import app.bond.option.FavoriteAddItem
import app.bond.option.FavoriteGroupQueryInput
import app.optiongroup.FavoriteGroupRepository
import app.tortemex.favorite.TorteMexDetailFavoriteUiState
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class TorteMexDetailFavoriteViewModel(
    val isin: String,
    val displayName: String?,
    private val repository: FavoriteGroupRepository = FavoriteGroupRepository(),
) : BaseViewModelN() {
    private val _uiState = kotlinx.coroutines.flow.MutableStateFlow(TorteMexDetailFavoriteUiState())
    val favoriteUiState: StateFlow<TorteMexDetailFavoriteUiState> = _uiState.asStateFlow()

    fun loadGroups(force: Boolean = false) {
        val currentState = _uiState.value
        // Returns early when the ISIN is blank, a request is in flight, or membership is already
        // loaded and force is false. For example, force=false with hasLoaded=true does nothing,
        // while force=true reloads.
        if (isin.isBlank() || currentState.isBusy || !force && currentState.hasLoaded) {
            return
        }
        _uiState.update { it.copy(isLoadingGroups = true) }
        launchRequest(
            block = { repository.queryItemsBelongGroups(listOf(isin)) },
            onSuccess = ::onGroupsLoaded,
            onError = ::onGroupsLoadFailed,
            onFinally = { clearLoadingState() },
        )
    }

    fun addToDefaultGroup(onConfirmed: (groupName: String) -> Unit) {
        val currentState = _uiState.value
        val normalizedIsin = isin.trim()
        val normalizedDisplayName = displayName?.trim().orEmpty()
        // Acts only when membership is known and empty. An ISIN already in any group is not added
        // again, and an unloaded state means membership is unknown.
        if (currentState.isBusy || !currentState.hasLoaded || currentState.membershipGroupKeys.isNotEmpty()) {
            return
        }
        // The trimmed display name is sent as itemName, so a blank name is rejected before any
        // request is made.
        if (normalizedIsin.isEmpty() || normalizedDisplayName.isEmpty()) {
            showToast(app.keyboard.ResourceUtils.getStringFromApp(app.resources.StringIds.favoriteAddFailed))
            return
        }
        _uiState.update { it.copy(isMutating = true) }
        launchRequest(
            block = { addIsinToDefaultGroup(normalizedIsin, normalizedDisplayName) },
            onSuccess = { onDefaultGroupAdded(onConfirmed, it) },
            onError = ::onAddToDefaultGroupFailed,
            onFinally = { clearAddingState() },
        )
    }

    fun consumeDialogResult(result: BondGroupManageResult) {
        // Results that neither changed the directory nor touched this ISIN are ignored completely,
        // including the revision bump below.
        val isAffected = result.directoryChanged || result.changedIsins.contains(isin)
        if (!isAffected) return
        // Membership is replaced only when the result has an entry for this ISIN. A change to the
        // directory alone still advances the revision.
        result.membershipByIsin[isin]?.let { membership ->
            _uiState.update {
                it.copy(
                    membershipGroupKeys = membership,
                    hasLoaded = true,
                    isLoadingGroups = false,
                )
            }
        }
        app.favorite2.TorteMexFavoriteChangeTracker.advanceRevision(
            source = FAVORITE_CHANGE_SOURCE,
            groupsDirectoryChanged = result.directoryChanged,
        )
    }

    private fun onGroupsLoaded(response: BaseResp<Map<String, List<String>>?>) {
        val membership = response.content?.get(isin)
        // A successful response that has no entry for this ISIN also counts as a failure. This
        // keeps hasLoaded false so a later loadGroups can retry.
        if (!response.success || membership == null) {
            showGroupsLoadFailure()
            return
        }
        _uiState.update {
            it.copy(
                membershipGroupKeys = membership.toSet(),
                hasLoaded = true,
                isLoadingGroups = false,
            )
        }
    }

    private fun onGroupsLoadFailed(error: Throwable) {
        showGroupsLoadFailure()
    }

    private fun clearLoadingState() {
        _uiState.update { it.copy(isLoadingGroups = false) }
    }

    /**
     * Resetting hasLoaded keeps addToDefaultGroup blocked until a load succeeds.
     */
    private fun showGroupsLoadFailure() {
        _uiState.update {
            it.copy(
                hasLoaded = false,
                isLoadingGroups = false,
            )
        }
        showToast(app.keyboard.ResourceUtils.getStringFromApp(app.resources.StringIds.favoriteOperationFailed))
    }

    private suspend fun addIsinToDefaultGroup(
        isin: String,
        displayName: String,
    ): DefaultGroupAddResult {
        // The directory is fetched as a single page of up to 1000 groups. A default group outside
        // that page is not found.
        val groupsResponse = repository.queryGroupDirectory(
            FavoriteGroupQueryInput(
                pageNum = 1,
                category = "USD_BOND",
                pageSize = 1000,
                keyword = "",
            ),
        )
        val groups = groupsResponse.content?.takeIf { groupsResponse.success }
            ?: return DefaultGroupAddResult(
                failureMessageResId = app.resources.StringIds.favoriteOperationFailed,
            )
        // The first group flagged isDefault is the target. If no group has the flag, a message
        // about the missing default group is shown instead.
        val defaultGroup = groups.firstOrNull(FavoriteGroup::isDefault)
            ?: return DefaultGroupAddResult(
                failureMessageResId = app.resources.StringIds.favoriteDefaultGroupMissing,
            )
        try {
            repository.addItemsToGroups(
                groupIds = listOf(defaultGroup.key),
                items = listOf(
                    FavoriteAddItem(
                        itemId = isin,
                        itemName = displayName,
                        prodType = "USD_BOND",
                    ),
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed add is detected through the membership queried below.
        }
        val membershipResponse = repository.queryItemsBelongGroups(listOf(isin))
        // failureMessageResId is always favoriteAddFailed here, but onDefaultGroupAdded shows it
        // only if the target key is missing from the membership. The membership is null when the
        // second query fails or has no entry for the ISIN.
        return DefaultGroupAddResult(
            targetGroupKey = defaultGroup.key,
            groupName = defaultGroup.name,
            membershipGroupKeys = membershipResponse.takeIf { it.success }
                ?.content
                ?.get(isin)
                ?.toSet(),
            failureMessageResId = app.resources.StringIds.favoriteAddFailed,
        )
    }

    private fun onDefaultGroupAdded(
        onConfirmed: (groupName: String) -> Unit,
        result: DefaultGroupAddResult,
    ) {
        val membershipGroupKeys = result.membershipGroupKeys
        if (membershipGroupKeys != null) {
            _uiState.update {
                it.copy(
                    membershipGroupKeys = membershipGroupKeys,
                    hasLoaded = true,
                    isMutating = false,
                )
            }
        } else {
            // With no fresh membership, the previous keys stay and only the mutating flag is
            // cleared.
            _uiState.update { it.copy(isMutating = false) }
        }
        val targetGroupKey = result.targetGroupKey
        // Success is judged from the membership queried again, not from the add call. Target "g1"
        // with membership {"g1","g2"} is confirmed; a null membership becomes an empty set and
        // falls through to the toast.
        if (targetGroupKey != null && membershipGroupKeys.orEmpty().contains(targetGroupKey)) {
            app.favorite2.TorteMexFavoriteChangeTracker.advanceRevision(
                source = FAVORITE_CHANGE_SOURCE,
                groupsDirectoryChanged = false,
            )
            onConfirmed(result.groupName.orEmpty())
            return
        }
        showToast(app.keyboard.ResourceUtils.getStringFromApp(result.failureMessageResId))
    }

    private fun onAddToDefaultGroupFailed(error: Throwable) {
        _uiState.update { it.copy(isMutating = false) }
        showToast(app.keyboard.ResourceUtils.getStringFromApp(app.resources.StringIds.favoriteOperationFailed))
    }

    private fun clearAddingState() {
        _uiState.update { it.copy(isMutating = false) }
    }

    /**
     * Carries the outcome from the suspend block to the handler. Fields left null mean the
     * directory lookup or the membership query gave nothing.
     */
    private data class DefaultGroupAddResult(
        val targetGroupKey: String? = null,
        val groupName: String? = null,
        val membershipGroupKeys: Set<String>? = null,
        val failureMessageResId: Int,
    )

    private companion object {
        /**
         * Source tag passed to every advanceRevision call from this screen.
         */
        const val FAVORITE_CHANGE_SOURCE = "detail"
    }
}

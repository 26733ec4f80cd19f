/*
 * Holds the state behind a search screen: search history, hot panels, bond and stock favorite
 * lists and groups, focused Pelmevex codes, and TorteMex group membership keyed by ISIN. Public
 * request methods start coroutines that call the lazily created repositories and write the results
 * into private MutableStateFlows, which are exposed read-only; toasts go out through a shared
 * flow. For TorteMex, requestTorteMexMembership issues a token per owner and queries membership,
 * and applyTorteMexMembership merges a reply only while that token is current.
 * addUncollectedTorteMex uses getConfirmedTorteMexMembership to allow a quick add only for an ISIN
 * confirmed to be in no group. Creating a group records pendingGroupName, which setOptionGroups
 * later turns into a pendingAddGroupEvent that the UI clears with consumeAddGroupEvent.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import androidx.lifecycle.viewModelScope
import app.text.filterNotBlank
import com.melretra.base.bean.AddGroupEvent
import com.melretra.qeubee.mobile.search.bean.OptionBondListBean
import com.melretra.qeubee.mobile.search.bean.OptionGroupListBean
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2PelmevexItem
import com.melretra.qeubee.mobile.search.bean.SearchBondStockBean
import com.melretra.qeubee.mobile.search.bean.StockGroupListBean
import com.melretra.qeubee.mobile.search.bean.pelmevexItems
import com.melretra.qeubee.mobile.search.bean.resolvePelmevexCode
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.favorite2.TorteMexFavoriteChangeTracker
import app.favorite2.StockOptionFavoriteChangeTracker
import app.favorite2.fetchResponseRetrying
import app.optiongroup.FavoriteGroupRepository
import app.bond.group.BondGroupManageResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.bond.option.FavoriteGroupQueryInput
import app.bond.option.FavoriteAddItem
import app.tortemex.search.SearchRepository
import app.tortemex.search.SearchRepositoryDelegate
import app.resources.StringIds
import app.util.SessionManager
import app.keyboard.ResourceUtils

class SearchViewModel : BaseViewModelN() {
    /**
     * Result of a successful quick add. groupName is null when the caller gave a target key, and
     * is the default group's name otherwise. membershipGroupKeys is the server's membership set
     * for the ISIN, which is known to contain the target key.
     */
    private data class TorteMexQuickAddConfirmation(
        val groupName: String?,
        val membershipGroupKeys: Set<String>,
    )

    internal val historyRepository by lazy { createHistoryRepository() }
    /**
     * Wraps historyRepository, so the first use of bondGroupRepository also creates
     * historyRepository.
     */
    private val bondGroupRepository by lazy { createBondGroupRepository() }
    private val searchRepository by lazy { createSearchRepository() }
    /**
     * Highest groupId seen by the last non-empty setStockGroups; new stock groups are created with
     * maxGroupId + 1, so before any list loads the first new group gets id 1.
     */
    private var maxGroupId = 0

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    /**
     * With one extra buffer slot, tryEmit can hand off a toast without suspending; a toast emitted
     * with no collector is lost, not replayed.
     */
    private val _toast = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toast = _toast.asSharedFlow()
    /**
     * Holds one event until consumeAddGroupEvent clears it, so a collector that subscribes late
     * still sees it.
     */
    private val _pendingAddGroupEvent = MutableStateFlow<AddGroupEvent?>(null)
    val pendingAddGroupEvent = _pendingAddGroupEvent.asStateFlow()
    private val _historyData = MutableStateFlow<List<Any?>>(emptyList())

    val historyData = _historyData.asStateFlow()
    private val _optionBondList = MutableStateFlow<BaseResp<List<OptionBondListBean>>?>(null)
    val optionBondList = _optionBondList.asStateFlow()
    /**
     * An empty set means the ISIN is confirmed to be in no group; a missing key means its
     * membership is unknown.
     */
    private val _torteMexMembershipByIsin = MutableStateFlow<Map<String, Set<String>>>(emptyMap())
    val torteMexMembershipByIsin = _torteMexMembershipByIsin.asStateFlow()
    private val _optionStockList = MutableStateFlow<BaseResp<*>?>(null)
    val optionStockList = _optionStockList.asStateFlow()
    private val _focusedPelmevexCodes = MutableStateFlow<List<String>>(emptyList())
    val focusedPelmevexCodes = _focusedPelmevexCodes.asStateFlow()
    private val _optionGroupsWithState = MutableStateFlow<List<Map<String, Any>>>(emptyList())
    val optionGroupsWithState = _optionGroupsWithState.asStateFlow()
    private val _stockGroupListMap = MutableStateFlow<List<MutableMap<String, Any>>>(emptyList())
    val stockGroupListMap = _stockGroupListMap.asStateFlow()
    private val _checkedStockGroupMap = MutableStateFlow<List<MutableMap<String, Any>>>(emptyList())
    val checkedStockGroupMap = _checkedStockGroupMap.asStateFlow()
    /**
     * Name of a group just created, kept until a group list containing that name arrives in
     * setOptionGroups.
     */
    private var pendingGroupName: String? = null
    private val membershipTokens = IsinTokenTracker()
    /**
     * At most one running membership query per owner; a new request for the same owner cancels the
     * job stored here.
     */
    private val pendingMembershipJobs = mutableMapOf<String, Job>()
    /**
     * True while a quick add is running; getConfirmedTorteMexMembership returns null meanwhile,
     * which blocks a second quick add.
     */
    private var torteMexMembershipPending = false
    private val _hotPanelData = MutableStateFlow<BaseResp<*>?>(null)
    val hotPanelData = _hotPanelData.asStateFlow()
    /**
     * Codes unfocused through updatePelmevexFocus; mergeVisiblePelmevexCodes drops them from every
     * later merge until updatePelmevexFocus focuses them again.
     */
    private val excludedPelmevexCodes = mutableSetOf<String>()

    private companion object {
        const val OVERSEAS_BOND_FAVORITE_CHANGE_SOURCE = "search"
        const val STOCK_FAVORITE_CHANGE_SOURCE = "search"
        const val DEFAULT_GROUP_NAME = "关注一"
    }

    /**
     * History loads as soon as the view model is built, so historyData fills without an explicit
     * call.
     */
    init {
        loadHistory()
    }

    private fun createHistoryRepository(): SearchRepository {
        return SearchRepository()
    }

    private fun createBondGroupRepository(): SearchRepositoryDelegate {
        return SearchRepositoryDelegate(historyRepository)
    }

    private fun createSearchRepository(): FavoriteGroupRepository {
        return FavoriteGroupRepository()
    }

    /**
     * On failure the previous panels are cleared to null rather than left stale.
     */
    fun requestHotPanels() {
        launchRequest(
            block = { historyRepository.fetchHotPanels() },
            onSuccess = ::setHotPanelResponse,
            onError = ::clearHotPanelResponse,
        )
    }

    fun requestOptionAllBondList() {
        launchRequest(
            block = { bondGroupRepository.deletePelmevexByCode(SessionManager.getUserId()) },
            onSuccess = ::setOptionBondListResponse,
            onError = ::clearOptionBondListResponse,
        )
    }

    fun requestOptionAllStockList() {
        launchRequest(
            block = { bondGroupRepository.clearPelmevex() },
            onSuccess = ::setOptionStockListResponse,
            onError = ::clearOptionStockListResponse,
        )
    }

    private fun setHotPanelResponse(response: BaseResp<*>) {
        _hotPanelData.value = response
    }

    /**
     * Each clear* handler maps any failure of its request to a null value in the matching flow.
     */
    private fun clearHotPanelResponse(@Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        _hotPanelData.value = null
    }

    private fun setOptionBondListResponse(response: BaseResp<List<OptionBondListBean>>) {
        _optionBondList.value = response
    }

    private fun clearOptionBondListResponse(@Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        _optionBondList.value = null
    }

    private fun setOptionStockListResponse(response: BaseResp<*>) {
        _optionStockList.value = response
    }

    private fun clearOptionStockListResponse(@Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        _optionStockList.value = null
    }

    /**
     * 海外债自选批量查询结果：
     * - token 已失效时忽略结果；
     * - success=false 时不改动已有数据；
     * - content 为空时移除本次查询的全部 ISIN；
     * - 返回中缺失的 ISIN 被移除，其余按返回结果覆盖。
     */
    private fun applyTorteMexMembership(
        token: IsinTokenTracker.Token,
        owner: String,
        isins: List<String>,
        response: BaseResp<Map<String, List<String>>?>,
    ) {
        // A reply whose token is no longer current is dropped entirely, and pendingMembershipJobs
        // is left alone because it may already hold a newer job for the same owner.
        if (!membershipTokens.isTokenCurrent(token)) return
        // Bookkeeping is released before the success check, so a success=false reply still frees
        // the owner slot and the token.
        pendingMembershipJobs.remove(owner)
        membershipTokens.releaseToken(token)
        val memberships = response.content
        if (!response.success) return
        // Only ISINs that membershipTokens still accepts for this token are written, so ISINs
        // changed by a quick add or a group-manage result after the query started keep their newer
        // value.
        val validIsins = isins.filter { membershipTokens.isValidFor(token, it) }
        if (memberships == null) {
            _torteMexMembershipByIsin.update { existing -> existing - validIsins.toSet() }
            return
        }
        // Example: a query for [A, B, C] gets the reply {A: [g1], B: []}; updates is {A: {g1}, B:
        // {}} and C is removed, so an existing map {C: {g2}, D: {g3}} becomes {D: {g3}, A: {g1},
        // B: {}}.
        val updates = validIsins.mapNotNull { isin ->
            memberships[isin]?.toSet()?.let { isin to it }
        }.toMap()
        // An ISIN absent from the reply is removed, not stored as an empty set, so
        // getConfirmedTorteMexMembership returns null for it and the quick add refuses it.
        // Only an ISIN mapped to an empty list counts as confirmed uncollected.
        val refreshedEmptyIsins = validIsins.filterNot(memberships::containsKey)
        if (refreshedEmptyIsins.isNotEmpty()) {
            _torteMexMembershipByIsin.update { existing ->
                existing - refreshedEmptyIsins.toSet()
            }
        }
        if (updates.isNotEmpty()) {
            _torteMexMembershipByIsin.update { existing -> existing + updates }
        }
    }

    /**
     * Errors leave the membership map unchanged, so previously known values stay; only the job
     * slot and the token are released.
     */
    private fun handleTorteMexMembershipError(token: IsinTokenTracker.Token, owner: String, @Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        if (!membershipTokens.isTokenCurrent(token)) return
        pendingMembershipJobs.remove(owner)
        membershipTokens.releaseToken(token)
    }

    /**
     * Same bookkeeping as the error path; when the token is no longer current, the early return
     * keeps a newer job registered under the same owner.
     */
    private fun releaseTorteMexMembership(token: IsinTokenTracker.Token, owner: String) {
        if (!membershipTokens.isTokenCurrent(token)) return
        pendingMembershipJobs.remove(owner)
        membershipTokens.releaseToken(token)
    }

    /**
     * Returns null (unknown) for a blank ISIN, while a quick add is pending, or while a query
     * token still covers the ISIN; otherwise it returns the stored set, which is also null when
     * the ISIN was never stored.
     */
    internal fun getConfirmedTorteMexMembership(isin: String): Set<String>? {
        if (isin.isBlank() || torteMexMembershipPending || membershipTokens.hasValidToken(isin)) {
            return null
        }
        return _torteMexMembershipByIsin.value[isin]
    }

    /**
     * Merges a group-manage result: ISINs listed in membershipByIsin are overwritten, while ISINs
     * that are only in changedIsins keep their stored value. A result with no changed ISINs and no
     * directory change is ignored completely, including the revision bump.
     */
    internal fun consumeTorteMexGroupManageResult(
        result: BondGroupManageResult,
        source: String,
        notifyFavoriteChange: Boolean = true,
    ) {
        if (result.changedIsins.isEmpty() && !result.directoryChanged) return
        // This runs before the map update so that applyTorteMexMembership, which writes only
        // ISINs isValidFor still accepts, can skip these ISINs.
        membershipTokens.registerIsins(result.changedIsins)
        if (result.membershipByIsin.isNotEmpty()) {
            _torteMexMembershipByIsin.update { existing ->
                existing + result.membershipByIsin
            }
        }
        if (notifyFavoriteChange) {
            TorteMexFavoriteChangeTracker.advanceRevision(
                source = source,
                groupsDirectoryChanged = result.directoryChanged,
            )
        }
    }

    /**
     * Every quick-add outcome goes through here, so the pending flag and the loading indicator are
     * always reset together.
     */
    private fun clearTorteMexPending() {
        torteMexMembershipPending = false
        _loading.value = false
    }

    /**
     * onComplete gets null on every refusal or failure, and also on success when targetGroupKey
     * was given, because the confirmation then carries no name.
     */
    internal fun addUncollectedTorteMex(
        isin: String,
        displayName: String,
        targetGroupKey: String?,
        notifyFavoriteChange: Boolean,
        onComplete: (String?) -> Unit,
    ) {
        // A blank ISIN is refused before any state changes, so the loading indicator and the
        // pending flag stay untouched.
        val safeIsin = isin.takeUnless { it.isBlank() } ?: run {
            onComplete(null)
            return
        }
        val safeDisplayName = displayName.trim()
        // 仅对已确认未收藏（归属为空集）的海外债执行快速加入
        if (safeDisplayName.isEmpty() || getConfirmedTorteMexMembership(safeIsin)?.isEmpty() != true) {
            onComplete(null)
            return
        }
        // A blank key counts as no key, so resolveTorteMexMembership looks up the default group
        // instead.
        val groupKey = targetGroupKey?.takeUnless { it.isBlank() }
        // The flag is set before launching, so a second call arriving meanwhile sees null
        // membership and returns. All three callbacks reset it through clearTorteMexPending.
        torteMexMembershipPending = true
        _loading.value = true
        launchRequest(
            block = {
                resolveTorteMexMembership(safeIsin, safeDisplayName, groupKey)
            },
            onSuccess = { confirmation ->
                clearTorteMexPending()
                if (confirmation != null) {
                    // ISINs are registered with membershipTokens before the map is written, the
                    // same order used in consumeTorteMexGroupManageResult.
                    membershipTokens.registerIsins(listOf(safeIsin))
                    _torteMexMembershipByIsin.update { existing ->
                        existing + (safeIsin to confirmation.membershipGroupKeys)
                    }
                    if (notifyFavoriteChange) {
                        TorteMexFavoriteChangeTracker.advanceRevision(
                            source = OVERSEAS_BOND_FAVORITE_CHANGE_SOURCE,
                            groupsDirectoryChanged = false,
                        )
                    }
                    onComplete(confirmation.groupName)
                } else {
                    // A null confirmation means the directory lookup failed, no default group
                    // exists, or the follow-up membership query did not show the ISIN in the
                    // target group.
                    _toast.tryEmit(ResourceUtils.getStringFromApp(StringIds.addToGroupFailed))
                    onComplete(null)
                }
            },
            onError = {
                clearTorteMexPending()
                _toast.tryEmit(ResourceUtils.getStringFromApp(StringIds.addToGroupFailed))
                onComplete(null)
            },
            onCancel = {
                clearTorteMexPending()
            },
        )
    }

    /**
     * loadPelmevexDetail's Boolean is the creation result. On success the name is remembered, so
     * the next option group list that contains it emits an AddGroupEvent.
     */
    fun requestAddGroup(groupName: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            _loading.value = true
            try {
                val success = bondGroupRepository.loadPelmevexDetail(groupName)
                if (success) {
                    pendingGroupName = groupName
                    _toast.emit(ResourceUtils.getStringFromApp(StringIds.groupCreated))
                    callback(true)
                } else {
                    _toast.emit(ResourceUtils.getStringFromApp(StringIds.groupCreateFailed))
                    callback(false)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _toast.emit(ResourceUtils.getStringFromApp(StringIds.networkError))
                callback(false)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Creates a stock group with id maxGroupId + 1. On success it advances the stock favorite
     * revision but does not reload the stock group list itself.
     */
    fun requestAddStockGroup(groupName: String, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                _loading.value = true
                val response = bondGroupRepository.loadPelmevexPage(groupName, maxGroupId + 1)
                if (response.success) {
                    StockOptionFavoriteChangeTracker.advanceRevision(STOCK_FAVORITE_CHANGE_SOURCE)
                    callback?.invoke(true)
                } else {
                    _toast.emit(ResourceUtils.getStringFromApp(StringIds.groupCreateFailed))
                    callback?.invoke(false)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _toast.emit(ResourceUtils.getStringFromApp(StringIds.networkError))
                callback?.invoke(false)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * The bond list is refreshed only when the add returns true. onComplete runs from finally, so
     * it also runs after a false result, an exception or a cancellation.
     */
    fun addBondToGroup(groupKey: String, bondKey: String, listedMarket: String, onComplete: () -> Unit) {
        viewModelScope.launch {
            try {
                _loading.value = true
                if (bondGroupRepository.addBondToGroup(groupKey, bondKey, listedMarket)) {
                    requestOptionAllBondList()
                }
            } finally {
                _loading.value = false
                onComplete()
            }
        }
    }

    /**
     * Suspends without touching the loading flag; handleGroupChanges wraps the call with loading
     * and a toast.
     */
    suspend fun addToGroups(bondKey: String, listedMarket: String, groupKeys: List<String>): Boolean {
        return bondGroupRepository.addBondToGroups(groupKeys, bondKey, listedMarket)
    }

    /**
     * With both lists non-empty, the removal and the add run concurrently and one toast reports
     * both. With only one list, that list's operation runs alone. With both lists empty, loading
     * toggles and nothing else happens. Example: deleteKeys [g1] and addKeys [] pick
     * removedFromGroup on success and removeFromGroupFailed on failure.
     */
    fun handleGroupChanges(bondKey: String, listedMarket: String, deleteKeys: List<String>, addKeys: List<String>) {
        viewModelScope.launch {
            try {
                _loading.value = true
                val successMessageId = if (deleteKeys.isNotEmpty() && addKeys.isNotEmpty()) {
                    StringIds.groupsUpdated
                } else if (deleteKeys.isNotEmpty()) {
                    StringIds.removedFromGroup
                } else {
                    StringIds.addedToGroup
                }
                if (deleteKeys.isNotEmpty() && addKeys.isNotEmpty()) {
                    // coroutineScope waits for both calls; if either one throws, the other is
                    // cancelled and the exception propagates after finally resets loading.
                    val results = coroutineScope {
                        listOf(
                            async { removeFromGroups(bondKey, listedMarket, deleteKeys) },
                            async { addToGroups(bondKey, listedMarket, addKeys) },
                        ).awaitAll()
                    }
                    if (results.all { it }) {
                        requestOptionAllBondList()
                        _toast.emit(ResourceUtils.getStringFromApp(successMessageId))
                    } else {
                        _toast.emit(ResourceUtils.getStringFromApp(StringIds.updateFailed))
                    }
                    // Returning here skips the single-list branches below, which would otherwise
                    // run the same operations a second time; finally still runs.
                    return@launch
                }
                if (deleteKeys.isNotEmpty()) {
                    if (removeFromGroups(bondKey, listedMarket, deleteKeys)) {
                        requestOptionAllBondList()
                        _toast.emit(ResourceUtils.getStringFromApp(successMessageId))
                    } else {
                        _toast.emit(ResourceUtils.getStringFromApp(StringIds.removeFromGroupFailed))
                    }
                }
                if (addKeys.isNotEmpty()) {
                    if (addToGroups(bondKey, listedMarket, addKeys)) {
                        requestOptionAllBondList()
                        _toast.emit(ResourceUtils.getStringFromApp(successMessageId))
                    } else {
                        _toast.emit(ResourceUtils.getStringFromApp(StringIds.addToGroupFailed))
                    }
                }
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Neither the loading flag nor exceptions are handled here. The Boolean from updateStockGroups
     * alone picks which callback runs and whether the stock list is refreshed.
     */
    fun handleStockGroupChanges(
        stockCode: String?,
        groupIds: List<Int>?,
        onComplete: () -> Unit,
        onInComplete: () -> Unit,
    ) {
        viewModelScope.launch {
            if (bondGroupRepository.updateStockGroups(stockCode, groupIds)) {
                StockOptionFavoriteChangeTracker.advanceRevision(STOCK_FAVORITE_CHANGE_SOURCE)
                requestOptionAllStockList()
                onComplete()
            } else {
                _toast.emit(ResourceUtils.getStringFromApp(StringIds.updateFailed))
                onInComplete()
            }
        }
    }

    /**
     * Clears only the event the caller handled, so a different event published in the meantime is
     * not lost; events are compared with ==.
     */
    fun consumeAddGroupEvent(event: AddGroupEvent) {
        if (_pendingAddGroupEvent.value == event) {
            _pendingAddGroupEvent.value = null
        }
    }

    fun loadHistory() {
        launchRequest(
            block = { historyRepository.getHistory() },
            onSuccess = ::onHistoryLoaded,
            onError = ::onHistoryLoadFailed,
        )
    }

    /**
     * The stored history is read first, and clearHistory runs only when that history is non-empty;
     * a successful run always publishes an empty list.
     */
    fun clearHistory() {
        launchRequest(
            block = {
                val currentHistory = historyRepository.getHistory()
                if (currentHistory.isNotEmpty()) {
                    historyRepository.clearHistory()
                }
                emptyList<Any?>()
            },
            onSuccess = ::onHistoryCleared,
        )
    }

    private fun onHistoryLoaded(data: List<Any?>) {
        _historyData.value = data
    }

    private fun onHistoryLoadFailed(@Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        _historyData.value = emptyList()
    }

    private fun onHistoryCleared(data: List<Any?>) {
        _historyData.value = data
    }

    /**
     * Server codes and extraCodes are merged through mergeVisiblePelmevexCodes, so codes the user
     * unfocused stay hidden. On failure, the extra codes are still merged into the current list.
     */
    fun requestFocusedPelmevexCodes(extraCodes: Collection<String> = emptyList()) {
        launchRequest(
            block = {
                mergeVisiblePelmevexCodes(bondGroupRepository.fetchFocusedPelmevexCodes(), extraCodes)
            },
            onSuccess = ::setPelmevexFavoriteCodesFromResult,
            onError = { throwable -> onPelmevexRequestFailed(extraCodes, throwable) },
        )
    }

    /**
     * A null result from fetchStockGroups leaves the current group state untouched.
     */
    fun requestStockGroupList(code: String? = null) {
        launch {
            fetchStockGroups(code)
                ?.let(::setStockGroups)
        }
    }

    /**
     * A null result from fetchOptionGroups leaves the option groups untouched; an empty list is
     * also ignored inside setOptionGroups.
     */
    fun requestGetOptionGroupList() {
        launch {
            fetchOptionGroups()?.let(::setOptionGroups)
        }
    }

    /**
     * Handed to fetchResponseRetrying as its loading callback; setLoadingValue below plays the
     * same role for the stock groups.
     */
    private fun setLoading(isLoading: Boolean) {
        _loading.value = isLoading
    }

    private fun setLoadingValue(isLoading: Boolean) {
        _loading.value = isLoading
    }

    private fun setPelmevexFavoriteCodesFromResult(result: List<String>) {
        _focusedPelmevexCodes.value = result
    }

    /**
     * A blank owner is ignored. The previous job is cancelled and a token is issued even when
     * cleanIsins is empty, so an empty request still supersedes the owner's earlier query.
     * Example: an owner asks for [A, B] and then for [B, C] before the first reply; the first job
     * is cancelled and its late reply fails the token check.
     */
    fun requestTorteMexMembership(owner: String, isins: Collection<String>) {
        if (owner.isBlank()) return
        val cleanIsins = isins.filterNot { it.isBlank() }.distinct()
        // 取消该 owner 上一轮未完成的批量查询
        pendingMembershipJobs.remove(owner)?.cancel()
        val token = membershipTokens.issueToken(owner, cleanIsins)
        if (cleanIsins.isEmpty()) return
        pendingMembershipJobs[owner] = launchRequest(
            block = { searchRepository.queryItemsBelongGroups(cleanIsins) },
            onSuccess = { resp -> applyTorteMexMembership(token, owner, cleanIsins, resp) },
            onError = { throwable -> handleTorteMexMembershipError(token, owner, throwable) },
            onCancel = { releaseTorteMexMembership(token, owner) },
        )
    }

    /**
     * An explicit key is used as given; otherwise page 1 of up to 1000 USD_BOND groups is fetched
     * and the first group marked default becomes the target. The add call's failure is swallowed,
     * and the membership re-query decides the outcome. Example: target g1 and reply {isin: [g1,
     * g2]} give {g1, g2}; reply {isin: [g2]} gives null.
     */
    private suspend fun resolveTorteMexMembership(
        isin: String,
        displayName: String,
        targetGroupKey: String?,
    ): TorteMexQuickAddConfirmation? {
        val targetGroup = if (targetGroupKey != null) {
            targetGroupKey to null
        } else {
            val directoryResponse = searchRepository.queryGroupDirectory(
                FavoriteGroupQueryInput(
                    pageNum = 1,
                    pageSize = 1000,
                    category = "USD_BOND",
                    keyword = "",
                ),
            )
            val groups = directoryResponse.content ?: return null
            if (!directoryResponse.success) {
                return null
            }
            val defaultGroup = groups.firstOrNull { it.isDefault } ?: return null
            defaultGroup.key to defaultGroup.name
        }
        try {
            searchRepository.addItemsToGroups(
                listOf(targetGroup.first),
                listOf(FavoriteAddItem(itemId = isin, itemName = displayName, prodType = "USD_BOND")),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // 加入失败时仍以归属查询结果为准
        }
        val membershipResponse = searchRepository.queryItemsBelongGroups(listOf(isin))
        val membershipGroupKeys = membershipResponse
            .takeIf { it.success }
            ?.content
            ?.get(isin)
            ?.toSet()
            ?.takeIf { targetGroup.first in it }
            ?: return null
        return TorteMexQuickAddConfirmation(targetGroup.second, membershipGroupKeys)
    }

    suspend fun removeFromGroups(bondKey: String, listedMarket: String, groupKeys: List<String>): Boolean {
        return bondGroupRepository.removePelmevexList(groupKeys, bondKey, listedMarket)
    }

    /**
     * Builds a SaveHistoryItem from the type, the item and this view model, and invokes it with
     * the launched coroutine's scope.
     */
    fun saveToHistory(data: SearchBondStockBean.SearchBondStockItem, type: Int) {
        launch {
            SaveHistoryItem(type, data, this@SearchViewModel)(this)
        }
    }

    /**
     * Changes only local state, with no server call. Example: with current [a, b], unfocusing b
     * gives excluded {b} and list [a]; focusing b again empties excluded and appends b, giving [a,
     * b].
     */
    fun updatePelmevexFocus(pelmevex: Search2PelmevexItem, isFocus: Boolean) {
        val code = pelmevex.resolvePelmevexCode()
        val current = _focusedPelmevexCodes.value
        val updated = if (isFocus) {
            // Unfocusing adds the code to excludedPelmevexCodes, so later server results and seeds
            // hide it until it is focused again here.
            excludedPelmevexCodes.remove(code)
            mergeVisiblePelmevexCodes(current, listOf(code))
        } else {
            excludedPelmevexCodes.add(code)
            current.filterNot { it == code }
        }
        _focusedPelmevexCodes.value = updated
    }

    /**
     * Existing codes keep their order, and new codes follow; blank and excluded codes are dropped.
     */
    fun seedPelmevexFavoriteCodes(codes: Collection<String>) {
        val current = _focusedPelmevexCodes.value
        _focusedPelmevexCodes.value = mergeVisiblePelmevexCodes(current, codes)
    }

    /**
     * Only items in PELMEVEX categories whose isFocus is exactly true are seeded, so a null
     * isFocus counts as not focused.
     */
    fun seedPelmevexFavoriteCodesFromSearchResults(results: List<Search2CategoryData>?) {
        val codes = results.orEmpty()
            .filter { it.categoryCode == "PELMEVEX" }
            .flatMap { it.pelmevexItems() }
            .filter { it.isFocus == true }
            .map { it.resolvePelmevexCode() }
        seedPelmevexFavoriteCodes(codes)
    }

    /**
     * Re-filters through mergeVisiblePelmevexCodes, so an excluded code reads as not collected.
     */
    fun isPelmevexCollected(pelmevex: Search2PelmevexItem): Boolean {
        val code = pelmevex.resolvePelmevexCode()
        return getPelmevexFavoriteCodes().contains(code)
    }

    private fun onPelmevexRequestFailed(extraCodes: Collection<String>, @Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        val codes = extraCodes.filterNotBlank()
        if (codes.isNotEmpty()) {
            _focusedPelmevexCodes.value = mergeVisiblePelmevexCodes(_focusedPelmevexCodes.value, codes)
        }
    }

    /**
     * The Boolean from the repository call only chooses the callback; neither this method nor
     * cancelPelmevexAttention updates _focusedPelmevexCodes.
     */
    fun savePelmevexAttention(pelmevexItem: Search2PelmevexItem, onComplete: () -> Unit, onInComplete: () -> Unit) {
        viewModelScope.launch {
            if (bondGroupRepository.updatePelmevexItem(pelmevexItem)) {
                onComplete()
            } else {
                onInComplete()
            }
        }
    }

    fun cancelPelmevexAttention(pelmevexItem: Search2PelmevexItem, onComplete: () -> Unit, onInComplete: () -> Unit) {
        viewModelScope.launch {
            if (bondGroupRepository.savePelmevexItem(pelmevexItem)) {
                onComplete()
            } else {
                onInComplete()
            }
        }
    }

    /**
     * Recomputed on each call, so it applies the current exclusions to the stored list.
     */
    fun getPelmevexFavoriteCodes(): List<String> = mergeVisiblePelmevexCodes(_focusedPelmevexCodes.value)

    /**
     * ISINs with an empty set are confirmed uncollected and are left out, as are ISINs with
     * unknown membership.
     */
    fun getTorteMexFavoriteKeys(): List<String> =
        _torteMexMembershipByIsin.value.filterValues { it.isNotEmpty() }.keys.toList()

    // 合并多组代码，去掉空白代码和已取消关注的代码后去重
    private fun mergeVisiblePelmevexCodes(vararg codeGroups: Collection<String>): List<String> {
        // Example: groups [a, " ", b] and [b, c] with excluded {c} give [a, b]; distinct keeps
        // each code's first position.
        val merged = ArrayList<String>()
        for (codes in codeGroups) {
            merged.addAll(codes.filterNotBlank())
        }
        return merged.filterNot { it in excludedPelmevexCodes }.distinct()
    }

    /**
     * Hands fetchResponseRetrying a list fetch, a creator for the DEFAULT_GROUP_NAME group, an
     * empty callback, a callback that records DEFAULT_GROUP_NAME as pendingGroupName, and
     * setLoading; only the groups of its response are returned, or null.
     */
    suspend fun fetchOptionGroups(): List<OptionGroupListBean>? {
        return fetchResponseRetrying(
            { runRequest { bondGroupRepository.getOptionGroupList() } },
            { runRequest { bondGroupRepository.loadPelmevexDetail(DEFAULT_GROUP_NAME) } },
            {},
            { pendingGroupName = DEFAULT_GROUP_NAME },
            ::setLoading,
        )?.groups
    }

    suspend fun fetchStockGroups(code: String?): List<StockGroupListBean>? {
        return fetchResponseRetrying(
            { runRequest { bondGroupRepository.getStockGroupList(code) } },
            {
                // The default stock group gets id maxGroupId + 1. The revision advances only when
                // creation succeeds, and the Boolean is returned to fetchResponseRetrying.
                val success = runRequest { bondGroupRepository.loadPelmevexPage(DEFAULT_GROUP_NAME, maxGroupId + 1) }.success
                if (success) {
                    StockOptionFavoriteChangeTracker.advanceRevision(STOCK_FAVORITE_CHANGE_SOURCE)
                }
                success
            },
            {},
            flagCallback = ::setLoadingValue,
        )?.groups
    }

    /**
     * An empty list returns early and keeps the previous groups, unlike setStockGroups, which
     * clears them. Every group starts unchecked. Orders are compared as integers, with non-numeric
     * values counted as 0; example: "2", "10", "x" sort as x, 2, 10, and sortedBy keeps ties in
     * input order.
     */
    private fun setOptionGroups(groups: List<OptionGroupListBean>) {
        if (groups.isEmpty()) return
        val list = groups.map { group ->
            mutableMapOf<String, Any>(
                "groupName" to (group.groupName ?: ""),
                "groupKey" to (group.groupKey ?: ""),
                "order" to (group.order ?: "0"),
                "isDefault" to (group.isDeafult ?: "0"),
                "collectionCount" to (group.collectionCount ?: 0),
                "checked" to false,
            )
        }.sortedBy { (it["order"] as String).toIntOrNull() ?: 0 }
        _optionGroupsWithState.value = list
        emitPendingAddGroupEvent(list)
    }

    /**
     * Both flows are cleared first, so an empty list leaves them empty while maxGroupId keeps its
     * old value.
     */
    private fun setStockGroups(groups: List<StockGroupListBean>) {
        _stockGroupListMap.value = emptyList()
        _checkedStockGroupMap.value = emptyList()
        if (groups.isEmpty()) return
        val list = groups.map { group ->
            mutableMapOf<String, Any>(
                "groupName" to (group.groupName ?: ""),
                "groupId" to (group.groupId ?: 0),
                "isAttention" to (group.isAttention == true),
                "itemsSize" to (group.itemsSize ?: 0),
                "checked" to (group.isAttention == true),
            )
        }
        // filter keeps the same MutableMap instances, so the groupKey added below also appears in
        // the checked list.
        _checkedStockGroupMap.value = list.filter { it["isAttention"] as Boolean }
        // Example: groupIds 3, null and 7 give maxGroupId 7; the null id is stored as 0 with
        // groupKey "0".
        maxGroupId = groups.maxOfOrNull { it.groupId ?: 0 } ?: 0
        _stockGroupListMap.value = list.map { map ->
            map.apply { put("groupKey", get("groupId").toString()) }
        }
    }

    /**
     * When no group matches pendingGroupName exactly, the name stays pending for a later list;
     * with duplicate names, the first match wins.
     */
    private fun emitPendingAddGroupEvent(groups: List<Map<String, Any?>>) {
        val targetGroupName = pendingGroupName ?: return
        val targetGroup = groups.firstOrNull { it["groupName"] == targetGroupName } ?: return
        pendingGroupName = null
        _pendingAddGroupEvent.value = AddGroupEvent(
            targetGroup["groupKey"].toString(),
            targetGroup["groupName"].toString(),
        )
    }

    /**
     * Each matching bond row adds the option group whose groupKey equals the row's key, so a bond
     * in two groups returns two maps and duplicate rows return duplicates. The result is empty if
     * either list is empty. The returned maps are the shared ones from _optionGroupsWithState,
     * whose checked value is false.
     */
    fun getCheckedGroupList(bondKey: String, listedMarket: String? = null): List<Map<String, Any>> {
        val checkedGroups = mutableListOf<Map<String, Any>>()
        val bondListData = _optionBondList.value?.content.orEmpty()
        val findList = bondListData.filter { item ->
            item.bondKey == bondKey && (listedMarket == null || item.listedMarket == listedMarket)
        }
        if (findList.isNotEmpty() && _optionGroupsWithState.value.isNotEmpty()) {
            findList.forEach { bond ->
                _optionGroupsWithState.value.find { it["groupKey"] == bond.groupKey }
                    ?.let { checkedGroups.add(it) }
            }
        }
        return checkedGroups
    }
}

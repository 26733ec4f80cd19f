/*
 * Holds the state behind a live detail screen: the loaded live, its load failure, favorite state,
 * related replay or forecast lists, playback-restore events and enter/exit tracking.
 * loadLiveDetail asks the tracker for a new request key and clears state first. Every network
 * callback then passes its update to requestTracker.publishIfCurrent, along with the key its
 * request started under, so the tracker decides whether an answer for an earlier live is applied.
 * Favorite saves and deletes run through LiveFavoriteMutator. Their outcomes return on its changes
 * flow, are matched against pendingFavoriteKeys, applied, and end with a completion event. A
 * watch-ratio query carries the playback identity taken at call time, and that identity is
 * compared again before the request is sent and before the restore event is emitted.
 */
package com.melretra.qeubee.mobile.qblive.viewmodel

import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.bean.LivePagingArgsRequest
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryRequest
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import identity.PlaybackIdentityProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.live.LiveDetailRequestKey
import app.live.LiveDetailRequestTracker
import app.live.LiveFavoriteMutationOutcome
import app.live.LiveFavoriteMutator
import app.live.LiveFavoriteOperation
import app.live.LivePlaybackRestoreEvent
import app.live.isCollectedResult
import app.live.updateLiveIdSet
import playback.FloatLivePlaybackHelper
import playback.LiveTypeFilters
import playback.PlaybackAccessPolicy
import playback.PlaybackProgressIdentity
import repository.LiveRepository
import app.tracking.EventTracker
import app.util.SessionManager

class LiveDetailExoViewModel : BaseViewModelN() {
    /**
     * Built on first use; the SYNCHRONIZED lazy mode makes concurrent first accesses share one
     * instance.
     */
    val liveRepository: LiveRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LiveRepository()
    }
    /**
     * Id of the live whose enter event has been tracked and whose exit event has not yet been
     * tracked; null when no live is entered.
     */
    private var currentLiveId: String? = null
    /**
     * Hands out the request keys that every callback below checks its result against.
     */
    private val requestTracker = LiveDetailRequestTracker()

    init {
        launch {
            // The changes flow can carry outcomes for keys this instance never added; those
            // outcomes are skipped, so only mutations started by liveSave or liveDelete here are
            // handled.
            LiveFavoriteMutator.changes.collect { outcome ->
                if (outcome.requestKey !in pendingFavoriteKeys) {
                    return@collect
                }
                handleFavoriteOutcome(outcome)
            }
        }
    }

    private val _liveInfo = MutableStateFlow<LiveHotBean?>(null)
    val liveInfo = _liveInfo.asStateFlow()

    /**
     * Holds the key of the load that failed, so a caller can compare it with the key returned by
     * loadLiveDetail; null while a load is running or after it succeeds.
     */
    private val _detailLoadFailure = MutableStateFlow<LiveDetailRequestKey?>(null)
    internal val detailLoadFailure = _detailLoadFailure.asStateFlow()

    private val _collectState = MutableStateFlow(false)
    val collectState = _collectState.asStateFlow()

    private val _collectToastEvent = eventShareFlow<String>()
    val collectToastEvent = _collectToastEvent.asSharedFlow()

    /**
     * Only handleFavoriteOutcome assigns this set, so clearDetailState and new detail loads leave
     * it untouched and it accumulates across lives.
     */
    private val _removedFavoriteLiveIds = MutableStateFlow<Set<String>>(emptySet())
    val removedFavoriteLiveIds = _removedFavoriteLiveIds.asStateFlow()

    private val _favoriteMutationInProgress = MutableStateFlow(false)
    val isFavoriteMutationInProgress = _favoriteMutationInProgress.asStateFlow()
    /**
     * Keys with a favorite mutation in flight; a key is added before mutate is called and removed
     * once its outcome is handled.
     */
    private val pendingFavoriteKeys = mutableSetOf<LiveDetailRequestKey>()
    private val _favoriteMutationCompletedEvent =
        eventShareFlow<LiveDetailRequestKey>()
    internal val favoriteMutationCompletedEvent =
        _favoriteMutationCompletedEvent.asSharedFlow()

    private val _relatedReplayLives = MutableStateFlow<List<LiveHotBean>>(listOf())
    val relatedReplayLives = _relatedReplayLives.asStateFlow()

    private val _relatedForecastLives = MutableStateFlow<List<LiveHotBean>>(listOf())
    val relatedForecastLives = _relatedForecastLives.asStateFlow()

    private val _playbackRestoreSecondsEvent = eventShareFlow<LivePlaybackRestoreEvent>()
    internal val playbackRestoreSecondsEvent = _playbackRestoreSecondsEvent.asSharedFlow()

    /**
     * A response whose content is null is treated like a failure: liveInfo becomes null and the
     * failure key is set, yet tracking is skipped and the related lists are cleared.
     */
    private fun applyLiveInfo(bean: LiveHotBean?, requestKey: LiveDetailRequestKey) {
        _liveInfo.value = bean
        _detailLoadFailure.value = if (bean == null) requestKey else null
        bean?.let { liveInfo ->
            setCurrentLive(liveInfo.id.orEmpty())
            val categoryId = liveInfo.categoryId
            val categoryName = liveInfo.categoryName
            // The category event needs both id and name and skips id "12". For example, id "2"
            // with a name sends the category event and also the "2" branch below, while id "12"
            // sends neither.
            if (categoryId != "12" &&
                categoryId != null &&
                categoryName != null
            ) {
                track("950200000002", categoryId, categoryName)
            }
            when (categoryId) {
                "2" -> track("920306060001")
                "17" -> track("940700000001")
            }
        }
        // Runs after setCurrentLive so the enter event for this live is queued before the
        // related-list requests start.
        loadRelatedLists(bean, requestKey)
    }

    /**
     * The error itself is not used; only a current key resets the screen to its failed state.
     */
    private fun onLiveDetailFailed(requestKey: LiveDetailRequestKey, error: Throwable) {
        requestTracker.publishIfCurrent(requestKey) {
            resetLiveDetail(requestKey)
        }
    }

    private fun resetLiveDetail(requestKey: LiveDetailRequestKey) {
        _liveInfo.value = null
        _detailLoadFailure.value = requestKey
        clearRelatedLists()
    }

    private fun onWatchRatioLoaded(
        requestKey: LiveDetailRequestKey,
        identity: PlaybackProgressIdentity,
        loadGeneration: Long,
        ratio: Double?
    ) {
        // A null ratio means the identity changed or the request was unsuccessful, so no restore
        // event is emitted.
        if (ratio != null) {
            requestTracker.publishIfCurrent(requestKey) {
                emitPlaybackRestore(identity, requestKey, loadGeneration, ratio)
            }
        }
    }

    private fun emitPlaybackRestore(
        identity: PlaybackProgressIdentity,
        requestKey: LiveDetailRequestKey,
        loadGeneration: Long,
        ratio: Double
    ) {
        // Second identity check after the network call: if the account changed while the request
        // was running, the ratio belongs to someone else and is dropped.
        if (identity != PlaybackIdentityProvider.currentIdentity()) {
            return
        }
        // loadGeneration is passed through unchanged so the receiver can match the event to the
        // player load that asked for it.
        _playbackRestoreSecondsEvent.tryEmit(
            LivePlaybackRestoreEvent(
                requestKey = requestKey,
                loadGeneration = loadGeneration,
                identity = identity,
                percentage = ratio
            )
        )
    }

    private fun reportTrackFailure(eventCode: String, exception: Throwable) {
        LogUtils.e("LiveDetailExoViewModel", "直播埋点上报失败: $eventCode", exception)
    }

    private fun onForecastsLoaded(
        requestKey: LiveDetailRequestKey,
        data: List<LiveHotBean>
    ) {
        requestTracker.publishIfCurrent(requestKey) {
            _relatedForecastLives.value = data
        }
    }

    private fun onForecastError(requestKey: LiveDetailRequestKey) {
        requestTracker.publishIfCurrent(requestKey) {
            _relatedForecastLives.value = listOf()
        }
    }

    private fun onReplaysLoaded(
        requestKey: LiveDetailRequestKey,
        data: List<LiveHotBean>
    ) {
        requestTracker.publishIfCurrent(requestKey) {
            _relatedReplayLives.value = data
        }
    }

    private fun onReplayError(requestKey: LiveDetailRequestKey) {
        requestTracker.publishIfCurrent(requestKey) {
            _relatedReplayLives.value = listOf()
        }
    }

    private fun onCollectResult(
        requestKey: LiveDetailRequestKey,
        data: BaseResp<Boolean>
    ) {
        requestTracker.publishIfCurrent(requestKey) {
            // A null or false content both give false.
            _collectState.value = data.content == true
        }
    }

    private fun onCollectError(requestKey: LiveDetailRequestKey) {
        requestTracker.publishIfCurrent(requestKey) {
            _collectState.value = false
        }
    }

    private fun onLiveInfoFetched(
        requestKey: LiveDetailRequestKey,
        bean: LiveHotBean?
    ) {
        requestTracker.publishIfCurrent(requestKey) {
            applyLiveInfo(bean, requestKey)
        }
    }

    /**
     * The in-progress flag is recomputed first so that, after loadLiveDetail has started a new
     * key, a mutation still pending under the old key no longer shows as in progress.
     */
    fun clearDetailState() {
        updateFavoriteMutationInProgress()
        _liveInfo.value = null
        _detailLoadFailure.value = null
        _collectState.value = false
        clearRelatedLists()
    }

    private data class UserContext(
        val userId: String,
        val mobile: String,
        val isVisitor: Boolean,
    )

    private fun userContext(): UserContext {
        return UserContext(
            userId = SessionManager.getUserId(),
            mobile = SessionManager.getMobile(),
            isVisitor = SessionManager.isVisitorLogin(),
        )
    }

    /**
     * True only while a mutation started under the tracker's current key is still pending.
     */
    private fun updateFavoriteMutationInProgress() {
        _favoriteMutationInProgress.value =
            pendingFavoriteKeys.contains(requestTracker.getCurrent())
    }

    fun setCurrentLive(liveId: String) {
        // Blank ids are ignored and a repeated id sends nothing. Switching from live A to B sends
        // exit for A, then enter for B.
        if (!liveId.isBlank() && currentLiveId != liveId) {
            trackCurrentDetailExit()
            currentLiveId = liveId
            track(LIVE_EVENT_ENTER)
        }
    }

    private fun addPendingFavorite(requestKey: LiveDetailRequestKey): Boolean {
        // A duplicate key means a mutation for this request is already pending, so a second tap is
        // dropped rather than sent twice.
        if (!pendingFavoriteKeys.add(requestKey)) {
            return false
        }
        updateFavoriteMutationInProgress()
        return true
    }

    private fun clearRelatedLists() {
        _relatedReplayLives.value = listOf()
        _relatedForecastLives.value = listOf()
    }

    /**
     * Event codes passed to track; setCurrentLive sends the enter code and trackCurrentDetailExit
     * sends the exit code.
     */
    companion object {
        const val LIVE_EVENT_ENTER = "ENTER_THE_LIVE"
        const val LIVE_EVENT_REPORT_CLICK = "CLICK_THE_REPORT"
        const val LIVE_EVENT_EXIT = "OUT_THE_LIVE"
    }

    private fun handleFavoriteOutcome(outcome: LiveFavoriteMutationOutcome) {
        // The removal set is updated even when the outcome's key is no longer current. The flag is
        // inverted because this set records removals, so a live that ended up not collected is
        // passed as true.
        if (outcome.hasCollectionChanged) {
            _removedFavoriteLiveIds.value = updateLiveIdSet(
                current = _removedFavoriteLiveIds.value,
                liveId = outcome.liveId,
                isCollected = !outcome.isCollected
            )
        }
        requestTracker.publishIfCurrent(outcome.requestKey) {
            applyFavoriteOutcome(outcome)
        }
        // Runs last so collectState and the toast are already set when the in-progress flag drops
        // and the completion event fires.
        removePendingFavorite(outcome.requestKey)
    }

    private fun applyFavoriteOutcome(outcome: LiveFavoriteMutationOutcome) {
        _collectState.value = outcome.isCollected
        // A save toasts only on success. A delete always toasts: with the failure message when the
        // live is still collected, otherwise with the confirmation.
        when (outcome.operation) {
            LiveFavoriteOperation.SAVE -> {
                if (outcome.isCollected) {
                    _collectToastEvent.tryEmit("已收藏")
                }
            }

            LiveFavoriteOperation.DELETE -> {
                val message = if (outcome.isCollected) {
                    "取消收藏失败"
                } else {
                    "已取消收藏"
                }
                _collectToastEvent.tryEmit(message)
            }
        }
    }

    private fun removePendingFavorite(requestKey: LiveDetailRequestKey) {
        // An unknown key returns early, so the completion event fires at most once for each key
        // added.
        if (!pendingFavoriteKeys.remove(requestKey)) {
            return
        }
        updateFavoriteMutationInProgress()
        _favoriteMutationCompletedEvent.tryEmit(requestKey)
    }

    private fun loadRelatedForecasts(
        requestKey: LiveDetailRequestKey,
        pageNum: String = "0",
        searchKey: String = ""
    ) {
        // Forecasts use an empty category and a fixed page size of "20", in the same position
        // where loadRelatedReplays passes its caller's pageSize.
        launchRequest(
            block = {
                val request = LiveQueryRequest(
                    "",
                    searchKey,
                    "",
                    LiveTypeFilters.forecastFilter(),
                    isTest = false,
                    LivePagingArgsRequest(
                        pageNum,
                        "20",
                        true,
                        listOf("DESC"),
                        listOf("dateTime")
                    ),
                    isCloseConference = false,
                    isPriorityLiving = true
                )
                fetchLiveList(request, requestKey)
            },
            onSuccess = { onForecastsLoaded(requestKey, it) },
            onError = { onForecastError(requestKey) },
        )
    }

    private fun loadRelatedReplays(
        requestKey: LiveDetailRequestKey,
        categoryId: String,
        pageNum: String,
        pageSize: String,
        searchKey: String
    ) {
        launchRequest(
            block = {
                val request = LiveQueryRequest(
                    "",
                    searchKey,
                    categoryId,
                    LiveTypeFilters.replayFilter(),
                    false,
                    LivePagingArgsRequest(
                        pageNum,
                        pageSize,
                        true,
                        listOf("DESC"),
                        listOf("dateTime")
                    ),
                    false,
                    isPriorityLiving = false
                )
                fetchLiveList(request, requestKey)
            },
            onSuccess = { onReplaysLoaded(requestKey, it) },
            onError = { onReplayError(requestKey) },
        )
    }

    // Lists the lives of the first result page, leaving out the live currently shown
    private suspend fun fetchLiveList(
        request: LiveQueryRequest,
        requestKey: LiveDetailRequestKey
    ): List<LiveHotBean> {
        // A null content, an empty page or null liveInfos give an empty list, and null entries are
        // dropped before the current live is filtered out.
        return liveRepository.queryLives(request).content
            ?.firstOrNull()
            ?.liveInfos
            .orEmpty()
            .filterNotNull()
            .filter { it.id != requestKey.liveId }
    }

    // 直播收藏
    fun liveSave(liveId: String, playTime: String) {
        // Session values are read at the time of the call, not when the view model was created.
        val context = userContext()
        liveSave(liveId, playTime, context.userId, context.mobile, context.isVisitor)
    }

    fun liveDelete(liveIds: List<String>) {
        // Only the first id is used; an empty list or a blank first id sends nothing.
        val liveId = liveIds.firstOrNull()?.takeIf { !it.isBlank() } ?: return
        // When the tracker gives no key for this id, nothing is sent and no pending key is added.
        val requestKey = requestTracker.getCurrentFor(liveId) ?: return
        if (!addPendingFavorite(requestKey)) {
            return
        }
        LiveFavoriteMutator.mutate(
            requestKey = requestKey,
            liveId = liveId,
            isCollected = true,
            operation = LiveFavoriteOperation.DELETE
        ) {
            val response = liveRepository.deleteLives(listOf(liveId))
            // For a delete the result 1 is the one live removed: only then is it no longer collected
            // and the collection changed.
            val isCollected = !isCollectedResult(response.success, response.content); LiveFavoriteMutationOutcome(
                requestKey = requestKey,
                liveId = liveId,
                operation = LiveFavoriteOperation.DELETE,
                hasCollectionChanged = !isCollected,
                isCollected = isCollected
            )
        }
    }

    fun liveDetailRelatedForecast(pageNum: String = "0", searchKey: String = "") {
        // With no current request there is nothing to attach the results to, so no request is
        // made.
        val requestKey = requestTracker.getCurrent() ?: return
        loadRelatedForecasts(requestKey, pageNum, searchKey)
    }

    // 直播详情
    fun liveDetailRelatedReplay(
        categoryId: String,
        pageNum: String,
        pageSize: String,
        searchKey: String
    ) {
        val requestKey = requestTracker.getCurrent() ?: return
        loadRelatedReplays(requestKey, categoryId, pageNum, pageSize, searchKey)
    }

    fun liveHasCollect(liveId: String) {
        // Results are tied to the key current at call time; on error, collectState falls back to
        // false.
        val requestKey = requestTracker.getCurrentFor(liveId) ?: return

        launchRequest(
            block = {
                val params = LinkedHashMap<String, String>().apply {
                    put("liveId", liveId)
                }
                liveRepository.checkCollected(params)
            },
            onSuccess = { onCollectResult(requestKey, it) },
            onError = { onCollectError(requestKey) },
        )
    }

    fun liveSave(liveId: String, playTime: String, userId: String, mobile: String, isVisitor: Boolean) {
        val requestKey = requestTracker.getCurrentFor(liveId) ?: return
        if (!addPendingFavorite(requestKey)) {
            return
        }
        LiveFavoriteMutator.mutate(
            requestKey = requestKey,
            liveId = liveId,
            isCollected = false,
            operation = LiveFavoriteOperation.SAVE
        ) {
            val isCollected = liveRepository.saveLive(
                params = mutableMapOf<String, String>().apply {
                    put("liveId", liveId)
                    put("playTime", playTime)
                    // The source entry is added only for visitor logins.
                    if (isVisitor) put("source", "user_temporary")
                    put("userId", userId)
                    put("mobile", mobile)
                    put("clientType", "MOBILE")
                }
            ).content == true; LiveFavoriteMutationOutcome(
                requestKey = requestKey,
                liveId = liveId,
                operation = LiveFavoriteOperation.SAVE,
                hasCollectionChanged = isCollected,
                isCollected = isCollected
            )
        }
    }

    internal fun loadLiveDetail(liveId: String): LiveDetailRequestKey {
        // The key is taken before clearing so that clearDetailState computes the in-progress flag
        // against the new key.
        val requestKey = requestTracker.startRequest(liveId)
        clearDetailState()
        // A blank id returns a key with state cleared and no failure set, because no request is
        // made.
        if (liveId.isBlank()) return requestKey

        launchRequest(
            block = { liveRepository.getLiveDetail(liveId).content },
            onSuccess = { onLiveInfoFetched(requestKey, it) },
            onError = { onLiveDetailFailed(requestKey, it) }
        )
        // Callers keep this key to recognize detailLoadFailure and favoriteMutationCompletedEvent
        // values that belong to this load.
        return requestKey
    }

    fun queryWatchRatio(liveId: String, loadGeneration: Long) {
        // The identity is captured now and travels with the request, so every later check compares
        // against this snapshot.
        val identity = PlaybackIdentityProvider.currentIdentity()
        fetchWatchRatio(liveId, loadGeneration, identity)
    }

    private fun fetchWatchRatio(
        liveId: String,
        loadGeneration: Long,
        identity: PlaybackProgressIdentity
    ) {
        val requestKey = requestTracker.getCurrentFor(liveId) ?: return
        // Without an identity there is no progress to query, so nothing is launched.
        if (!identity.hasIdentity) {
            return
        }

        launchRequest(
            block = { loadWatchRatio(liveId, identity) },
            onSuccess = { ratio ->
                onWatchRatioLoaded(requestKey, identity, loadGeneration, ratio)
            },
            onError = { }
        )
    }

    private suspend fun loadWatchRatio(
        liveId: String,
        identity: PlaybackProgressIdentity
    ): Double? {
        // First identity check, made before the network call, so no query is sent for an identity
        // that is already stale.
        if (identity != PlaybackIdentityProvider.currentIdentity()) {
            return null
        }
        val params = LinkedHashMap<String?, String?>()
        params["liveId"] = liveId
        params.putAll(identity.toQueryMap())
        val response = liveRepository.getWatchRatio(params)
        if (!response.success) {
            return null
        }
        // A successful response always yields a ratio: "0.35" gives 0.35, while null or unparsable
        // content gives 0.0, which still produces a restore event.
        return response.content?.toDoubleOrNull() ?: 0.0
    }

// 直播埋点================START

    fun track(
        eventCode: String,
        categoryId: String? = null,
        categoryName: String? = null,
    ) {
        // Blank codes are not sent.
        if (eventCode.isBlank()) return

        // Tracking failures are only logged, so they never reach the screen state.
        launchIO(
            block = {
                EventTracker.track(
                    eventId = eventCode,
                    categoryId = categoryId,
                    categoryName = categoryName,
                )
            },
            onError = { exception -> reportTrackFailure(eventCode, exception) },
        )
    }

    fun trackCurrentDetailExit() {
        // currentLiveId is cleared before tracking, so a second call without a new setCurrentLive
        // sends no second exit event.
        if (currentLiveId == null) return

        currentLiveId = null
        track(LIVE_EVENT_EXIT)
    }

    // 直播埋点 end==================================

    private fun loadRelatedLists(
        bean: LiveHotBean?,
        requestKey: LiveDetailRequestKey
    ) {
        // Only one of the two related lists is filled for a live: a replay clears forecasts and
        // loads the first replay page of "10", and any other status clears replays and loads
        // forecasts.
        if (bean == null) {
            clearRelatedLists()
            return
        }
        //回放
        val isReplay =
            FloatLivePlaybackHelper.isPlaybackStatus(bean)
        if (isReplay) {
            _relatedForecastLives.value = listOf()
            loadRelatedReplays(requestKey, "", "0", "10", "")
            return
        }
        //不是回放的，可能 直播 + 预告
        _relatedReplayLives.value = listOf()
        loadRelatedForecasts(requestKey)
    }
}

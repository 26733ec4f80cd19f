/*
 * Loads the NCD quote matrix, its tenor curve and the user's default favourite group, and
 * publishes them as one NcdUiState whose body bodyOf rebuilds from the cached rows. Each load
 * stamps sessionTime, and every await inside load is followed by a session check, so a newer load
 * makes an older one drop its results. Pushed quotes are merged by applyMarketUpdate only once
 * rows exist. The favourite codes decide both the 自选 body and the member flag of the focus action
 * sheet, and one issuer's quotes go out as one-shot detail events.
 */
package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import androidx.lifecycle.viewModelScope
import app.activation.PageWorkState
import app.ncd.NcdDueDate
import app.ncd.NcdFocusGroup
import app.ncd.NcdFocusMembersPage
import app.ncd2.NcdCategoryUiItem
import app.ncd2.NcdDetailUiEvent
import app.ncd2.NcdFocusActionUiState
import app.ncd2.NcdUiState
import app.ncd2.applyCategoryNames
import app.paging.RefreshState
import app.util.SessionManager
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdBasicResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdMatrixResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdQuoteInfoResp
import com.melretra.qeubee.mobile.market.ui.capital.bean.NMItemBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.NcdMatrixResBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.mergeNcdQuoteUpdates
import com.melretra.qeubee.mobile.market.ui.capital.bean.toCell
import com.melretra.qeubee.mobile.market.ui.capital.bean.toRows
import com.melretra.qeubee.mobile.market.ui.capital.bean.toUiBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import com.melretra.qeubee.websocket.consumer.data.resp.NcdMarketBean
import eventbus.EventBus
import failure.LoadFailureReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mn.ResubscribeEvent
import ncd.NcdQuoteRepository
import ncd.tenor.toTenorCurve

/**
 * The 同业存单 page: the quote matrix of the rating categories (the ratings the NCD push handler
 * accepts, AA and AA- shown together as 其他), the tenors' due dates, the default favourite group's
 * issuers (the 自选 view), live quote pushes and one issuer's quotes for the detail dialog.
 */
class NcdViewModel : BaseViewModelN() {

    internal val repository = NcdQuoteRepository()

    private val stateFlow = MutableStateFlow(NcdUiState(categories = CATEGORIES))
    val state: StateFlow<NcdUiState> = stateFlow.asStateFlow()

    /**
     * Replay is 0, so a detail event emitted while nothing collects is not kept; the one extra
     * buffer slot lets emit return without waiting for a slow collector.
     */
    private val detailFlow = MutableSharedFlow<NcdDetailUiEvent>(extraBufferCapacity = 1)
    val detailEvent: SharedFlow<NcdDetailUiEvent> = detailFlow.asSharedFlow()

    private val focusActionFlow = MutableStateFlow(NcdFocusActionUiState())
    val focusAction: StateFlow<NcdFocusActionUiState> = focusActionFlow.asStateFlow()

    var pageWorkState: PageWorkState = PageWorkState()
        private set

    /** All matrix rows; the body shows them, or only the favourite issuers' rows in the 自选 view. */
    private var rows: List<NcdMatrixResBean>? = null
    private var focusGroup: NcdFocusGroup? = null
    private var focusCodes: Set<String> = emptySet()
    /**
     * Stamp of the latest load, taken from System.nanoTime; isSessionValid compares against it,
     * and toggleNcdFocus passes it with its request.
     */
    private var sessionTime = 0L
    private var loadJob: Job? = null
    private var pushJob: Job? = null
    private var focusIssuer: String? = null

    fun updatePageWorkState(state: PageWorkState) {
        pageWorkState = state
    }

    fun isSessionValid(time: Long): Boolean = time == sessionTime

    /** Loads the matrix once and takes its pushes from then on (the page's first activation calls only this). */
    fun loadIfNeeded() {
        // observePushes returns early while its job is running, so repeated activations start only
        // one collector.
        observePushes()
        // A matrix that was loaded once, or a load that is still running, is left alone; refresh
        // is the path that reloads.
        if (rows == null && loadJob?.isActive != true) load(refreshing = false)
    }

    fun prefetchPage() = loadIfNeeded()

    fun refresh() = load(refreshing = true)

    fun refreshOnPageActive() = loadIfNeeded()

    private fun observePushes() {
        if (pushJob?.isActive == true) return
        pushJob = viewModelScope.launch {
            launch { EventBus.observe(ResubscribeEvent::class.java).collect { handleResubscribe(it) } }
            EventBus.observe(NcdMarketBean::class.java).collect { handleMarketUpdate(it) }
        }
    }

    private fun load(refreshing: Boolean) {
        // Visitors get no request and no state change, so a refresh by a visitor never sets
        // REFRESHING.
        if (SessionManager.isVisitorLogin()) return
        val session = System.nanoTime()
        sessionTime = session
        loadJob?.cancel()
        if (refreshing) stateFlow.update { it.copy(refreshState = RefreshState.REFRESHING) }
        loadJob = viewModelScope.launch {
            val (basicResp, matrixResult) = coroutineScope {
                loadQuoteMatrixWithPermission(true, this@NcdViewModel, SessionManager.getUserId())
            }
            // A check follows each suspension because a newer load may have started in the
            // meantime.
            if (!isSessionValid(session)) return@launch
            val basic = (basicResp?.content as? NcdBasicResp)
            // Without a basic response, the due dates already in state are kept.
            val dueDate = basic?.toTenorCurve() ?: stateFlow.value.dueDate
            val matrixResp = matrixResult.getOrNull()
            // The favourites load after the matrix and before the rows are stored, so the body
            // built below already uses the current focus codes.
            loadFocus(session)
            if (!isSessionValid(session)) return@launch
            // Only a successful response replaces rows; after a failure the earlier rows stay and
            // are still shown.
            if (matrixResp?.success == true) {
                rows = (matrixResp.content as? NcdMatrixResp).toRows(dueDate, CATEGORIES)
            }
            // A missing response counts as LOAD_FAILED, a successful one as no failure, and an
            // unsuccessful one keeps its own reason.
            val failure = when {
                matrixResp == null -> LoadFailureReason.LOAD_FAILED
                matrixResp.success -> null
                else -> matrixResp.failureReason
            }
            stateFlow.update {
                it.copy(dueDate = dueDate, refreshState = RefreshState.IDLE, body = bodyOf(it.showingFocus, failure))
            }
            // When rows exist, bodyOf ignores the failure and shows content, so the toast is the
            // only sign that this load failed; without rows the body itself becomes the error or
            // permission state.
            if (failure != null && rows != null) showToast(matrixResp?.message?.takeIf { m -> m.isNotBlank() } ?: LOAD_FAILED)
        }
    }

    /** Reads the default favourite group and its NCD issuers. */
    private suspend fun loadFocus(session: Long) {
        // A failed call gives null here through getOrNull, which leaves the stored group or codes
        // unchanged.
        val group = safeCall { checkSessionAndFetchNcdPage(session) }.getOrNull()?.content as? NcdFocusGroup
        if (group != null) focusGroup = group
        val page = safeCall { fetchPageRangeIfSessionValid(session, 1) }.getOrNull()?.content as? NcdFocusMembersPage
        if (page != null) {
            // The members page carries its own group, and that group replaces the one read just
            // above.
            focusGroup = page.group
            focusCodes = page.members.map { it.issuerCode }.toSet()
        }
    }

    private fun bodyOf(showingFocus: Boolean, failure: LoadFailureReason?): PageState2 {
        // With no rows yet, a permission failure shows the permission state; any other reason, or
        // none, shows the error state.
        val all = rows ?: return if (failure == LoadFailureReason.PERMISSION_DENIED) {
            PageState2.PermissionDeniedState
        } else {
            PageState2.ErrorState
        }
        val shown = if (showingFocus) all.applyCategoryNames(focusCodes, CATEGORIES) else all
        return if (shown.isEmpty()) PageState2.EmptyState(shown) else PageState2.ContentState(shown)
    }

    fun selectCategory(key: String, syncTab: Boolean = true) {
        stateFlow.update {
            // Bumping locateRequest gives observers a new value even when the same key is chosen
            // again; with syncTab false it stays unchanged.
            val locate = if (syncTab) it.locateRequest + 1 else it.locateRequest
            // The body is rebuilt only when leaving the 自选 view, and it keeps the failure reason
            // of a failed body, so a permission state stays a permission state.
            it.copy(selectedCategoryKey = key, showingFocus = false, locateRequest = locate, body = if (it.showingFocus) bodyOf(false, (it.body as? PageState2.FailureState)?.reason) else it.body)
        }
    }

    /** Switches to the 自选 view: the favourite issuers' rows only. */
    fun selectDefaultFocus() {
        stateFlow.update { it.copy(showingFocus = true, body = bodyOf(true, (it.body as? PageState2.FailureState)?.reason)) }
    }

    internal fun applyMarketUpdate(bean: NcdMarketBean) {
        // Pushes that arrive before the first successful load are ignored; the merge uses the due
        // dates already in state.
        val current = rows ?: return
        rows = current.mergeNcdQuoteUpdates(listOf(bean), stateFlow.value.dueDate, CATEGORIES)
        stateFlow.update { it.copy(body = bodyOf(it.showingFocus, null)) }
    }

    internal fun promptPermissionIfNeeded() {
        if (stateFlow.value.body is PageState2.PermissionDeniedState) showToast(NO_PERMISSION)
    }

    /** Loads one issuer's quotes of a tenor and hands them to the detail dialog. */
    fun requestQuoteInfo(bean: NMItemBean) {
        viewModelScope.launch {
            val resp = safeCall { fetchAllQuoteInfoForBean(bean) }.getOrNull()
            val info = (resp as? BaseResp<*>)?.content as? NcdQuoteInfoResp
            // An unsuccessful response, or content of another type, shows the server message, or
            // 加载失败 when that message is blank or missing.
            if (resp?.success != true || info == null) {
                showToast(resp?.message?.takeIf { it.isNotBlank() } ?: LOAD_FAILED)
                return@launch
            }
            val quotes = info.toUiBean(bean.term)
            val term = quotes.term
            detailFlow.emit(
                NcdDetailUiEvent(
                    item = bean,
                    quoteItems = quotes.matrix.orEmpty(),
                    term = term,
                    dueDateCell = term?.let { stateFlow.value.dueDate.toCell(it) },
                )
            )
        }
    }

    fun prepareFocusAction(issuerCode: String?) {
        focusIssuer = issuerCode
        focusActionFlow.value = NcdFocusActionUiState(isMember = issuerCode?.let { it in focusCodes })
    }

    fun clearFocusAction() {
        focusIssuer = null
        focusActionFlow.value = NcdFocusActionUiState()
    }

    /** Adds the issuer to the default favourite group, or removes it when it is there. */
    fun toggleNcdFocus(bean: NMItemBean) {
        val code = bean.issuerCode ?: return
        val group = focusGroup
        val action = focusActionFlow.value
        // A toggle already in flight blocks another one until its response comes back.
        if (action.busy) return
        if (group == null) {
            showToast(LOAD_FAILED)
            return
        }
        // The direction is decided from the codes at tap time: a code already in the set is
        // removed, and any other code is added.
        val adding = code !in focusCodes
        focusActionFlow.value = action.copy(busy = true)
        viewModelScope.launch {
            val resp = safeCall { loadFocusOrFavorite(sessionTime, adding, group, code, bean) }.getOrNull()
            if (resp?.success == true) {
                // The local set changes only after the server confirms, and the 自选 body is rebuilt
                // only while that view is shown.
                focusCodes = if (adding) focusCodes + code else focusCodes - code
                stateFlow.update { it.copy(body = if (it.showingFocus) bodyOf(true, null) else it.body) }
            } else {
                showToast(resp?.message?.takeIf { it.isNotBlank() } ?: LOAD_FAILED)
            }
            // The sheet state is rewritten only if it still belongs to this issuer; if
            // clearFocusAction ran meanwhile, or a prepare for another issuer, the sheet is left
            // alone.
            if (focusIssuer == code) {
                focusActionFlow.value = NcdFocusActionUiState(isMember = code in focusCodes)
            }
        }
    }

    /**
     * Each category uses the same text as both its key and its shown name.
     */
    companion object {
        private const val LOAD_FAILED = "加载失败"
        private const val NO_PERMISSION = "暂无权限"

        /** The ratings of the NCD push handler; AA and AA- are the 其他 category. */
        val CATEGORIES = listOf("国有/股份制", "AAA", "AA+", "其他").map { NcdCategoryUiItem(it, it) }
    }
}

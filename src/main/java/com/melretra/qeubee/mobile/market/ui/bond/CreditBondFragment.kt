/*
 * Shows a credit bond page with four blocks, sentiment, group ranking, active deals and anomaly
 * ranking, each fed by its own state stream from CreditBondViewModel and drawn by its own
 * PageStateController. Loads run through a ScopedLoader; once a load completes, checkInitialReady
 * decides whether the page shows content or a page-level error. Polling starts only after that
 * first settle and only if at least one block succeeded. Page activation, pull-to-refresh and
 * retry all funnel into the same load and settle path, and view destruction resets every
 * controller and flag so the next view starts from scratch.
 */
package com.melretra.qeubee.mobile.market.ui.bond

import com.blankj.utilcode.util.LogUtils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.melretra.qeubee.mobile.databinding.FragmentCreditBondBinding
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.CreditDealCard
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.CreditRankingCard
import com.melretra.qeubee.mobile.market.viewmodel.CreditBondViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout.LoadingIndicatorPolicy
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.displayState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import app.paging.LoadFeedback
import app.paging.ActionHandler
import app.paging.RefreshController
import app.paging.RefreshState
import app.paging.SmartRefreshHelper
import app.activation.PageActivationContext
import app.activation.PagePrefetchContext
import app.loop.PeriodicLoop

/**
 * 信用债页面
 */
class CreditBondFragment : BaseLazyVBFragment<FragmentCreditBondBinding, CreditBondViewModel>() {

    /**
     * Returns a new CreditBondViewModel whatever modelClass is asked for, so it only suits
     * requests for that class.
     */
    private class ViewModelFactory :
        androidx.lifecycle.ViewModelProvider.Factory {
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CreditBondViewModel() as T
        }
    }

    /**
     * Built on first access without synchronization and kept by the ViewModelProvider scoped to
     * this fragment.
     */
    override val viewModel: CreditBondViewModel by lazy(LazyThreadSafetyMode.NONE) {
        androidx.lifecycle.ViewModelProvider(this, ViewModelFactory())
            .get(CreditBondViewModel::class.java)
    }

    private var mainPageState: PageStateController? = null
    private var sentimentPageState: PageStateController? = null
    private var groupPageState: PageStateController? = null
    private var dealPageState: PageStateController? = null
    private var rankingPageState: PageStateController? = null
    /**
     * Guards startRefreshing and stopRefreshing so a second pull does not start another load, and
     * the idle state is dispatched only once.
     */
    private var refreshing: Boolean = false
    /**
     * Becomes true after the first load settles; until then checkInitialReady keeps waiting for
     * blocks that are still loading.
     */
    private var initialReady: Boolean = false
    private var loadScope: ScopedLoader? = null

    /**
     * Does nothing when loadScope is null, which is the case before initView and after the binding
     * is destroyed.
     */
    private fun runLoad(load: () -> List<ActionHandler>) {
        loadScope?.startTask(Unit) { handle ->
            val tickets = load()
            // 所有区块都已成功且不在加载中时，无需等待本次请求
            val allSettled = currentStates().all { isSuccess(it) && !isLoading(it) }
            // Example: if all four blocks already succeeded and none is loading, the tickets are
            // not handled; otherwise handle is called on each of them.
            if (!allSettled) {
                tickets.forEach { it.handle() }
            }
            handle.complete(commit = true) { checkInitialReady() }
        }
    }
    /**
     * Drives the refresh layout's status; it is null outside the view's lifetime, so every use is
     * null-safe.
     */
    private var statusController: RefreshController? = null
    /**
     * The first poll runs 5000 ms after start, then every 5000 ms; the identity hash gives each
     * fragment instance its own loop name.
     */
    private val pollingLoop = PeriodicLoop(
        loopName = "credit-bond-${System.identityHashCode(this)}",
        delayMs = 5_000L,
        intervalMs = 5_000L,
        logger = ::logPollingMessage,
        task = ::pollRefresh
    )

    override fun onPrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    override fun onBindData() {
        // distinctUntilChanged skips repeat values, and a null value leaves the card's old data in
        // place.
        viewModel.sentiment.map { it.value }.distinctUntilChanged().collectFlowAction { bean ->
            withBinding {
                if (bean != null) {
                    sentiment.setData(bean)
                }
            }
        }
        viewModel.groupRank.map { it.value }.distinctUntilChanged().collectFlowAction { list ->
            withBinding {
                if (list != null) {
                    groupRankCard.setData(list)
                }
            }
        }
        viewModel.active.map { it.value }.distinctUntilChanged().collectFlowAction { list ->
            withBinding {
                if (list != null) {
                    activeCard.setData(list)
                }
            }
        }
        viewModel.anomaly.map { it.value }.distinctUntilChanged().collectFlowAction { bean ->
            withBinding {
                if (bean != null) {
                    anomalyCard.setData(bean)
                }
            }
        }
        // Every block retries only its own request; the sentiment block is never treated as empty.
        viewModel.sentiment.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            sentimentPageState?.renderBody(
                state = PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy(), { false }
                ),
                onRetry = { viewModel.getSentiment() }
            )
        }
        viewModel.groupRank.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            groupPageState?.renderBody(
                state = PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy(), { it.isEmpty() }
                ),
                onRetry = { viewModel.getGroupRank() }
            )
        }
        viewModel.active.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            dealPageState?.renderBody(
                state = PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy(), { it.isEmpty() }
                ),
                onRetry = { viewModel.getActive() }
            )
        }
        viewModel.anomaly.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            rankingPageState?.renderBody(
                state = PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy(), {
                        // Treated as empty only when all three tab lists, zero, one and two, are
                        // null or empty.
                        it.zero.isNullOrEmpty() && it.one.isNullOrEmpty() && it.two.isNullOrEmpty()
                    }
                ),
                onRetry = { viewModel.getAnomaly() }
            )
        }
    }

    private fun checkInitialReady() {
        // 首屏未完成时，仍有区块在加载则继续等待
        if (!initialReady && currentStates().any { isLoading(it) }) {
            return
        }
        initialReady = true
        // Example: three blocks succeeded and one failed, so the page shows content and may start
        // polling; if all four failed, it shows an error with a full-page retry and polling stops.
        if (hasAnySuccess()) {
            mainPageState?.renderBody(PageState2.ContentState(Unit))
            requestPollingRefresh("credit_initial_ready")
        } else {
            mainPageState?.renderBody(PageState2.ErrorState) { retryPage() }
            pollingLoop.stop("credit_initial_failed")
        }
        // Shown as content in both branches, so the refresh layout leaves its loading look even on
        // failure.
        statusController?.showState(PageState2.ContentState(Unit))
        stopRefreshing()
    }

    private fun startRefreshing() {
        if (refreshing) {
            return
        }
        refreshing = true
        statusController?.dispatch(RefreshState.REFRESHING)
        runLoad { viewModel.refresh() }
    }

    private fun stopRefreshing() {
        if (!refreshing) {
            return
        }
        refreshing = false
        statusController?.dispatch(RefreshState.IDLE)
    }

    private fun tryLoadInitial() {
        // Returns without loading when there is no loader or no view lifecycle, or when that scope
        // is no longer active.
        val scopeHolder = loadScope ?: return
        val lifecycleScope = viewLifecycleOwnerLiveData.value?.lifecycleScope ?: return
        if (!lifecycleScope.isActive) {
            return
        }
        // Any block that has not succeeded, or is still loading, sends the whole initial load
        // through runLoad, so it settles when the loader completes.
        if (currentStates().any { !isSuccess(it) || isLoading(it) }) {
            runLoad { viewModel.loadInitial() }
            return
        }
        // When all blocks have succeeded, a pending load is cancelled and loadInitial is called
        // directly; the page then settles at once, unless the loader was swapped or the scope
        // ended during that call.
        scopeHolder.cancel()
        viewModel.loadInitial()
        if (loadScope == scopeHolder && lifecycleScope.isActive) {
            checkInitialReady()
        }
    }

    private fun requestPollingRefresh(reason: String) {
        val hasAnySuccess = hasAnySuccess()
        // Starts polling only when the first settle is done, visible work is allowed, at least one
        // block succeeded and the loop is not already running.
        if (initialReady && isVisibleWorkAllowed() && hasAnySuccess && !pollingLoop.isActive) {
            pollingLoop.start(reason)
        }
    }

    /**
     * Lists the four block states in a fixed order, and it is the only input to isSuccess,
     * isLoading and hasAnySuccess checks across the page.
     */
    private fun currentStates(): List<PageState<*>> = listOf(
        viewModel.sentiment.value,
        viewModel.groupRank.value,
        viewModel.active.value,
        viewModel.anomaly.value
    )

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCreditBondBinding {
        return FragmentCreditBondBinding.inflate(inflater, container, false)
    }

    /**
     * A block counts as succeeded only when its state is PageState.RefreshingState.
     */
    private fun isSuccess(state: PageState<*>): Boolean = state is PageState.RefreshingState

    private fun isLoading(state: PageState<*>): Boolean = displayState(state) == PageState.DisplayState.LOADING

    private fun hasAnySuccess(): Boolean {
        return currentStates().any { isSuccess(it) }
    }

    override fun initData(isFirstRequest: Boolean) {
        // After a first settle in which no block succeeded, the whole page is retried instead of a
        // partial load.
        if (initialReady && !hasAnySuccess()) {
            retryPage()
            return
        }
        tryLoadInitial()
        requestPollingRefresh("credit_initial_active")
    }

    override fun initView() {
        // The loader is tied to the view's lifecycle scope, so its work ends with the view;
        // initialReady is reset so this view waits for its own first settle.
        val scope = viewLifecycleOwner.lifecycleScope
        loadScope = ScopedLoader(scope)
        initialReady = false
        SmartRefreshHelper.setup(requireBinding().refresh, requireContext())
        statusController = RefreshController(requireBinding().refresh, true).also {
            it.showState(PageState2.LoadingState)
        }
        mainPageState = PageStateController(
            stateLayout = requireBinding().pageState,
            loadingIndicatorDisplayPolicy = LoadingIndicatorPolicy.IMMEDIATE
        )
        mainPageState?.renderBody(PageState2.LoadingState)

        sentimentPageState = PageStateController(requireBinding().sentimentState)
        groupPageState = PageStateController(requireBinding().groupState)
        dealPageState = PageStateController(requireBinding().dealState)
        rankingPageState = PageStateController(requireBinding().rankingState)

        requireBinding().refresh.setOnRefreshListener { onRefreshRequested() }

        requireBinding().sentiment.initView()
        requireBinding().activeCard.inflateView()
        requireBinding().anomalyCard.initView()
        // Restores the anomaly tab saved in the view model, so a new view shows the same tab as
        // before.
        requireBinding().anomalyCard.selectTab(viewModel.selectedAnomalyPosition)

        requireBinding().activeCard.setOnCreditDealMoreClickListener(object : CreditDealCard.OnCreditDealMoreClickListener {})

        requireBinding().anomalyCard.setOnTabItemSelectedListener(object : CreditRankingCard.OnTabItemSelectedListener {
            override fun onTabItemSelected(index: Int) {
                viewModel.selectAnomaly(index)
            }
        })

        // Schedules a layout request on the root view to run after the current pass.
        post {
            root.requestLayout()
        }
    }

    private fun onRefreshRequested() {
        startRefreshing()
    }

    override fun onPageActivated(context: PageActivationContext) {
        // Before the first settle only the initial load is finished; with no block succeeded the
        // page is retried; otherwise data is refreshed at once and polling may resume.
        when {
            !initialReady -> tryLoadInitial() // 首屏未完成：只补首屏加载
            !hasAnySuccess() -> retryPage()
            else -> {
                // 有成功态（即使有 error）：直接允许 polling
                viewModel.refreshByPolling()
                requestPollingRefresh("credit_active")
            }
        }
    }

    override fun onPageDeactivated(context: PageActivationContext) {
        // 停止轮询并取消页面请求
        pollingLoop.stop("credit_inactive")
        loadScope?.cancel()
        // Clears the pull-to-refresh state, since a load cancelled here may never reach
        // checkInitialReady.
        stopRefreshing()
    }

    private fun retryPage() {
        // Cleared so the completion of this load goes back through the first-settle wait instead
        // of settling at once.
        initialReady = false
        pollingLoop.stop("credit_page_retry")
        mainPageState?.renderBody(PageState2.LoadingState)
        statusController?.showState(PageState2.LoadingState)
        runLoad { viewModel.refresh() }
    }

    /**
     * The loader is cancelled and dropped first, so no later completion finds a live loader; every
     * controller is then reset, released and nulled before the base class cleans up the binding.
     */
    override fun onBindingDestroy(binding: FragmentCreditBondBinding) {
        loadScope?.cancel()
        loadScope = null
        statusController?.dispatch(RefreshState.IDLE)
        refreshing = false
        pollingLoop.stop("credit_destroy_view")
        initialReady = false
        binding.refresh.setOnRefreshListener(null)
        sentimentPageState?.reset()
        groupPageState?.reset()
        dealPageState?.reset()
        rankingPageState?.reset()
        statusController?.release()
        mainPageState?.reset()
        sentimentPageState = null
        groupPageState = null
        dealPageState = null
        rankingPageState = null
        statusController = null
        mainPageState = null
        super.onBindingDestroy(binding)
    }

    private fun pollRefresh() {
        // Polls with LoadFeedback.KEEP_CURRENT, unlike the refresh in onPageActivated, which
        // passes no argument.
        viewModel.refreshByPolling(LoadFeedback.KEEP_CURRENT)
    }

    private fun logPollingMessage(message: String) {
        LogUtils.iTag("MarketPollingLoop", message)
    }
}

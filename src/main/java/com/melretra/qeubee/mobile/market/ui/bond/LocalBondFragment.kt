/*
 * Shows a page of three sections (sentiment, active deals, rate ranking) with a status for each
 * section, a status for the whole page and a pull-to-refresh container. Loads run as tasks on two
 * ScopedLoaders: activationScope for first loads, activation and retry, and refreshScope for
 * pull-to-refresh. Each task runs the view model's ActionHandlers and then calls
 * updatePageStateView, which settles the page-level status. The pagesLoaded flag records whether
 * that status has been settled. Until it is, the section observers may settle it through
 * updateStateIfReady, but only when no activation task is running.
 */
package com.melretra.qeubee.mobile.market.ui.bond

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melretra.qeubee.mobile.databinding.FragmentLocalBondBinding
import com.melretra.qeubee.mobile.market.bean.PowerBean
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.LocalDealCard
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateRankingCard
import com.melretra.qeubee.mobile.market.viewmodel.LocalBondViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.displayState
import app.activation.PageActivationContext
import app.activation.PagePrefetchContext
import failure.LoadFailureReason
import app.paging.ActionHandler
import app.paging.RefreshController
import app.paging.RefreshState
import app.paging.SmartRefreshHelper
import app.tracking.EventTracker
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

class LocalBondFragment : BaseLazyVBFragment<FragmentLocalBondBinding, LocalBondViewModel>() {

    /**
     * Created on first access without synchronization. The factory below ignores the requested
     * class.
     */
    override val viewModel: LocalBondViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory()).get(LocalBondViewModel::class.java)
    }

    private var refreshHelper: RefreshController? = null
    private var pageController: PageStateController? = null
    private var sentimentController: PageStateController? = null
    private var dealController: PageStateController? = null
    private var rankingController: PageStateController? = null
    /**
     * Two loaders, so cancelling a pull-to-refresh task does not cancel an activation task, and
     * the reverse.
     */
    private var refreshScope: ScopedLoader? = null
    private var activationScope: ScopedLoader? = null
    /**
     * Stops a second pull from starting a refresh while one is already running.
     */
    private var isRefreshing = false
    /**
     * False until updatePageStateView has shown content or a failure. While false, that method
     * waits for every section to stop loading.
     */
    private var pagesLoaded = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLocalBondBinding {
        return FragmentLocalBondBinding.inflate(inflater, container, false)
    }

    override fun onBindingDestroy(binding: FragmentLocalBondBinding) {
        // Loaders are cancelled before the controllers are released, so no finishing task can
        // render into a released controller.
        refreshScope?.cancel()
        refreshScope = null
        activationScope?.cancel()
        activationScope = null
        refreshHelper?.dispatch(RefreshState.IDLE)
        isRefreshing = false

        binding.refresh.setOnRefreshListener(null)
        sentimentController?.release()
        dealController?.release()
        rankingController?.release()
        refreshHelper?.release()
        pageController?.release()
        // Reset so that a recreated view starts again from the loading state.
        pagesLoaded = false
        sentimentController = null
        dealController = null
        rankingController = null
        refreshHelper = null
        pageController = null

        super.onBindingDestroy(binding)
    }

    override fun initData(isFirstRequest: Boolean) {
        // After a settled page with no data in any section, a full retry runs. Otherwise the
        // normal activation load runs.
        if (pagesLoaded && !hasAnyData()) {
            retryPage()
        } else {
            loadOnViewActivation()
        }
    }

    override fun onBindData() {
        viewModel.sentiment.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            sentimentController?.let {
                // Sentiment is never treated as empty (the predicate returns false). The two list
                // sections below count an empty list as empty.
                it.renderBody(PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy()) { _: PowerBean -> false },
                    onRetry = { viewModel.getSentiment() }
                )
            }
            state.value?.let { powerBean ->
                sentiment.setData(powerBean)
            }
            // Called after every emission, so a section update can settle the page when no loader
            // task is pending.
            updateStateIfReady()
        }

        viewModel.activeDeal.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            dealController?.let {
                it.renderBody(PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy()) { list -> list.isEmpty() },
                    onRetry = { viewModel.getActiveDeal() }
                )
            }
            state.value?.let { list ->
                deal.setData(list)
            }
            updateStateIfReady()
        }

        viewModel.ranking.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            rankingController?.let {
                it.renderBody(PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy()) { list -> list.isEmpty() },
                    onRetry = { viewModel.getRanking() }
                )
            }
            state.value?.let { list ->
                ranking.bindData(list, true)
            }
            updateStateIfReady()
        }

    }

    override fun initView() {
        // Both loaders are tied to the view lifecycle and are cancelled when it ends.
        refreshScope = ScopedLoader(viewLifecycleOwner.lifecycleScope)
        activationScope = ScopedLoader(viewLifecycleOwner.lifecycleScope)
        pagesLoaded = false
        SmartRefreshHelper.setup(requireBinding().refresh, requireContext())
        // The refresh container and the page both start in the loading state. updatePageStateView
        // later replaces it.
        refreshHelper = RefreshController(requireBinding().refresh, true).apply {
            showState(PageState2.LoadingState)
        }
        pageController = PageStateController(
            stateLayout = requireBinding().pageState,
            loadingIndicatorDisplayPolicy = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE
        ).also {
            it.renderBody(PageState2.LoadingState)
        }
        sentimentController = PageStateController(requireBinding().sentimentState)
        dealController = PageStateController(requireBinding().dealState)
        rankingController = PageStateController(requireBinding().rankingState)

        // Every pull goes through startRefreshing, which drops repeats.
        requireBinding().refresh.setOnRefreshListener { startRefreshing() }

        requireBinding().sentiment.initView()

        requireBinding().deal.initView()

        requireBinding().ranking.initView()
        // The tab position is read from the view model, so a recreated view shows the tab that was
        // last selected.
        requireBinding().ranking.selectTab(viewModel.selectedRankingPosition)

        requireBinding().deal.setOnMoreClickListener(object : LocalDealCard.OnMoreClickListener {
            override fun onClick() {
                launchInViewScope {
                    EventTracker.track("920309020002")
                }
            }
        })

        requireBinding().ranking.setOnTabItemSelectedListener(object : RateRankingCard.OnTabItemSelectedListener {
            override fun onPositionSelected(position: Int) {
                viewModel.selectRanking(position)
            }
        })
    }

    override fun onPageActivated(context: PageActivationContext) {
        if (hasAnyData()) {
            if (!pagesLoaded) {
                // Data exists but the page status was never settled, so the refresh runs as a task
                // and the page is updated once every section stops loading.
                activationScope?.startTask(Unit) { handle ->
                    viewModel.refreshOnPageActive().forEach { it.handle() }
                    awaitStatesSettled()
                    handle.complete(commit = true) {
                        updatePageStateView()
                    }
                }
            } else {
                // The page is already settled, so the refresh is started without a task and the
                // page-level status is not recomputed here.
                viewModel.refreshOnPageActive()
            }
        } else {
            // No section has data, so the page returns to loading and a full retry runs.
            retryPage()
        }
    }

    override fun onPrefetch(context: PagePrefetchContext) {
        val requests = viewModel.prefetchPage()
        // Prefetch loads only when the page is unsettled and the view model returned at least one
        // request.
        if (!pagesLoaded && requests.isNotEmpty()) {
            loadPages(requests)
        }
    }

    /**
     * Cancels both loaders and the view model's requests, then ends any running refresh indicator.
     */
    override fun onPageDeactivated(context: PageActivationContext) {
        refreshScope?.cancel()
        activationScope?.cancel()
        viewModel.cancelRequests()
        finishRefreshing()
    }

    private fun loadOnViewActivation() {
        val currentScope = activationScope ?: return
        val scope = viewLifecycleOwnerLiveData.value?.lifecycleScope ?: return
        if (!scope.isActive) return
        // Any earlier activation task is dropped before new requests are made.
        currentScope.cancel()
        // The loader and the view scope are checked again after each call, so nothing starts if
        // the view was destroyed or the loader replaced in the meantime.
        if (activationScope !== currentScope || !scope.isActive) return
        val requests = viewModel.loadOnViewActivation()
        if (activationScope !== currentScope || !scope.isActive) return
        // Requests run when any section has no value or is still loading. When every section
        // already holds a value, the page is settled directly.
        val hasLoaded = currentStates().any { state ->
            state.value == null || isLoading(state)
        }
        if (hasLoaded) {
            loadPages(requests)
        } else {
            updatePageStateView()
        }
    }

    /**
     * The page update runs only after all requests have been invoked and every section has stopped
     * loading.
     */
    fun loadPages(requests: List<ActionHandler>) {
        activationScope?.startTask(Unit) { handle ->
            requests.forEach { it.handle() }
            awaitStatesSettled()
            handle.complete(commit = true) {
                updatePageStateView()
            }
        }
    }

    // Suspends until no section is still loading or idle.
    suspend fun awaitStatesSettled() {
        // Returns at once when no section is loading. Otherwise it waits on the combined flows,
        // which emit only after each has produced a value, until an emission shows none loading.
        val states = currentStates()
        val stillLoading = states.any { isLoading(it) }
        if (!stillLoading) {
            return
        }

        combine(
            listOf(
                viewModel.sentiment,
                viewModel.activeDeal,
                viewModel.ranking,
            )
        ) { values ->
            values.none { isLoading(it) }
        }.first { it }
    }

    /**
     * pagesLoaded is cleared first, so updatePageStateView waits for all three sections to settle
     * before it shows a result.
     */
    private fun retryPage() {
        pagesLoaded = false
        pageController?.let {
            it.renderBody(PageState2.LoadingState)
        }
        refreshHelper?.showState(PageState2.LoadingState)
        activationScope?.startTask(Unit) { handle ->
            viewModel.refresh().forEach { it.handle() }
            awaitStatesSettled()
            handle.complete(commit = true) {
                updatePageStateView()
            }
        }
    }

    fun refreshPages() {
        // Unlike the activation paths, this task does not wait for the sections to settle before
        // it updates the page and ends the indicator.
        refreshScope?.startTask(Unit) { handle ->
            viewModel.refresh().forEach { it.handle() }
            handle.complete(commit = true) {
                updatePageStateView()
                finishRefreshing()
            }
        }
    }

    fun updatePageStateView() {
        // Before the first settle, the method returns while any section is loading. After that,
        // every call renders at once.
        if (!pagesLoaded) {
            val stillLoading = currentStates().any { isLoading(it) }
            if (stillLoading) {
                return
            }
        }
        pagesLoaded = true

        // Any section with a non-null value counts, including an empty list, so one empty deal
        // list still shows content.
        if (hasAnyData()) {
            pageController?.let {
                it.renderBody(PageState2.ContentState(Unit)
                )
            }
            refreshHelper?.showState(PageState2.ContentState(Unit))
            return
        }
        // Failure state only when every section failed with a permission denial
        val failureState = if (currentStates().any { state -> (state as? PageState.ErrorState)?.reason != LoadFailureReason.PERMISSION_DENIED }) {
            PageState2.ErrorState
        } else {
            PageState2.PermissionDeniedState
        }
        pageController?.let {
            it.renderBody(failureState, onRetry = ::retryPage)
        }
        // The refresh container shows content in the failure case too. The failure itself is shown
        // only by pageController.
        refreshHelper?.showState(PageState2.ContentState(Unit))
    }

    fun updateStateIfReady() {
        val currentScope = activationScope
        // Runs only when an activation loader exists, the page is unsettled and no activation task
        // is active. When a task is active, its own completion updates the page.
        if (currentScope == null || pagesLoaded || currentScope.currentActiveTask != null) return
        val scope = viewLifecycleOwnerLiveData.value?.lifecycleScope ?: return
        if (scope.isActive) {
            updatePageStateView()
        }
    }

    // ==================== Refresh ====================

    private fun startRefreshing() {
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        refreshHelper?.dispatch(RefreshState.REFRESHING)
        refreshPages()
    }

    /**
     * Only dispatches IDLE when a refresh is running, so the calls from deactivation and task
     * completion are harmless otherwise.
     */
    private fun finishRefreshing() {
        if (isRefreshing) {
            isRefreshing = false
            refreshHelper?.dispatch(RefreshState.IDLE)
        }
    }

    // ==================== Helpers ====================

    private fun isLoading(state: PageState<*>): Boolean = displayState(state) == PageState.DisplayState.LOADING

    private fun hasAnyData(): Boolean {
        return currentStates().any { it.value != null }
    }

    /**
     * The three sections in a fixed order. awaitStatesSettled combines the same three flows.
     */
    private fun currentStates(): List<PageState<*>> {
        return listOf(
            viewModel.sentiment.value,
            viewModel.activeDeal.value,
            viewModel.ranking.value,
        )
    }

    private class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a new LocalBondViewModel whatever class is requested, through an unchecked
            // cast.
            return LocalBondViewModel() as T
        }
    }
}

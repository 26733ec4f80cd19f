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
import app.activation.PageActivationContext
import app.activation.PagePrefetchContext
import errors.LoadFailureReason
import app.paging.ActionHandler
import app.paging.PageRenderer
import paging.RefreshLayoutStyler
import app.paging.RefreshState
import app.paging.SmartRefreshHelper
import app.tracking.EventTracker
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

class LocalBondFragment : BaseLazyVBFragment<FragmentLocalBondBinding, LocalBondViewModel>() {

    /**
     * The factory ignores modelClass and always builds LocalBondViewModel. That is valid only
     * because it is requested for that class.
     */
    override val viewModel: LocalBondViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory()).get(LocalBondViewModel::class.java)
    }

    private var refreshHelper: SmartRefreshHelper? = null
    private var pageState: PageStateController? = null
    private var sentimentState: PageStateController? = null
    private var dealState: PageStateController? = null
    private var rankingState: PageStateController? = null
    private var refreshScope: ScopedLoader? = null
    private var activationScope: ScopedLoader? = null
    private var isRefreshing = false
    private var pagesLoaded = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLocalBondBinding {
        return FragmentLocalBondBinding.inflate(inflater, container, false)
    }

    override fun onBindingDestroy(binding: FragmentLocalBondBinding) {
        // Loaders are cancelled and the refresh state reset before the controllers are released
        // and cleared.
        refreshScope?.cancel()
        refreshScope = null
        activationScope?.cancel()
        activationScope = null
        refreshHelper?.setRefreshState(RefreshState.IDLE)
        isRefreshing = false

        binding.refresh.N(null)
        sentimentState?.release()
        dealState?.release()
        rankingState?.release()
        refreshHelper?.release()
        pageState?.release()
        // Reset so a recreated view performs a full first load.
        pagesLoaded = false
        sentimentState = null
        dealState = null
        rankingState = null
        refreshHelper = null
        pageState = null

        super.onBindingDestroy(binding)
    }

    override fun initData(isFirstRequest: Boolean) {
        // A completed load that left every section without data is retried as a full page load
        // with the loading overlay.
        if (pagesLoaded && !hasAnyData()) {
            retryPage()
        } else {
            loadOnViewActivation()
        }
    }

    override fun onBindData() {
        viewModel.sentiment.observeStateWithBinding { state ->
            sentimentState?.let {
                PageRenderer.renderBody(
                    stateController = it,
                    state = PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy()) { _: PowerBean -> false },
                    retryPage = { viewModel.getSentiment() }
                )
            }
            // Data is bound whenever the state carries some, independent of what renderBody shows.
            state.data?.let { powerBean ->
                binding.sentiment.setData(powerBean)
            }
            // A section change can complete the first load outside a loader task.
            updateStateIfReady()
        }

        viewModel.activeDeal.observeStateWithBinding { state ->
            dealState?.let {
                PageRenderer.renderBody(
                    stateController = it,
                    state = PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy()) { list -> list.isEmpty() },
                    retryPage = { viewModel.getActiveDeal() }
                )
            }
            state.data?.let { list ->
                binding.deal.setData(list)
            }
            updateStateIfReady()
        }

        viewModel.ranking.observeStateWithBinding { state ->
            rankingState?.let {
                PageRenderer.renderBody(
                    stateController = it,
                    state = PageStateMapper.resolveState(state, PageStatePolicy.defaultPolicy()) { list -> list.isEmpty() },
                    retryPage = { viewModel.getRanking() }
                )
            }
            state.data?.let { list ->
                binding.ranking.bindData(list, true)
            }
            updateStateIfReady()
        }

    }

    override fun initView() {
        refreshScope = ScopedLoader(viewLifecycleOwner.lifecycleScope)
        activationScope = ScopedLoader(viewLifecycleOwner.lifecycleScope)
        // Reset on every view creation, because the fragment can outlive its view.
        pagesLoaded = false
        RefreshLayoutStyler.setup(binding.refresh, requireContext())
        refreshHelper = SmartRefreshHelper(binding.refresh).apply {
            renderRefresh(PageState2.LoadingState)
        }
        pageState = PageStateController(
            stateLayout = binding.pageState,
            loadingIndicatorPolicy = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE
        ).also {
            PageRenderer.renderBody(
                stateController = it,
                state = PageState2.LoadingState
            )
        }
        sentimentState = PageStateController(binding.sentimentState)
        dealState = PageStateController(binding.dealState)
        rankingState = PageStateController(binding.rankingState)

        binding.refresh.N { startRefreshing() }

        binding.sentiment.setupViews()

        binding.deal.setupViews()

        binding.ranking.setupViews()
        // The selected tab is restored from the ViewModel, which outlives the view.
        binding.ranking.setSelectedPosition(viewModel.selectedRankingPosition)

        binding.deal.setOnMoreClickListener(object : LocalDealCard.OnMoreClickListener {
            override fun onMoreClick() {
                launchInViewScope {
                    EventTracker.track("920309020002")
                }
            }
        })

        binding.ranking.setOnTabItemSelectedListener(object : RateRankingCard.OnTabItemSelectedListener {
            override fun onPositionSelected(position: Int) {
                viewModel.selectRanking(position)
            }
        })
    }

    override fun onPageActivated(context: PageActivationContext) {
        if (hasAnyData()) {
            // Before the first load completes, requests are run and awaited so the page overlay
            // resolves once.
            if (!pagesLoaded) {
                activationScope?.launch(Unit) { handle ->
                    viewModel.refreshOnPageActive().forEach { it() }
                    awaitStatesSettled()
                    handle.complete(isActive = true) {
                        updatePageStateView()
                    }
                }
            } else {
                viewModel.refreshOnPageActive()
            }
        } else {
            // No section has data, so the whole page reloads.
            retryPage()
        }
    }

    override fun onPrefetch(context: PagePrefetchContext) {
        val requests = viewModel.prefetchPage()
        // Prefetch starts loading only before the first load completes, and never when there are
        // no requests.
        if (!pagesLoaded && requests.isNotEmpty()) {
            loadPages(requests)
        }
    }

    override fun onPageDeactivated(context: PageActivationContext) {
        refreshScope?.cancel()
        activationScope?.cancel()
        viewModel.cancelRequests()
        // finishRefreshing only acts while isRefreshing is set, so this is harmless when no pull
        // was in progress.
        finishRefreshing()
    }

    private fun loadOnViewActivation() {
        val currentScope = activationScope ?: return
        val scope = viewLifecycleOwnerLiveData.value?.lifecycleScope ?: return
        if (!scope.isActive) return
        currentScope.cancel()
        // Re-checked after cancel() and again after loadOnViewActivation() so that a loader
        // replaced or cleared in the meantime, as onBindingDestroy does, is never launched on.
        if (activationScope !== currentScope || !scope.isActive) return
        val requests = viewModel.loadOnViewActivation()
        if (activationScope !== currentScope || !scope.isActive) return
        // True when at least one section has no data or is still loading. Only then are requests
        // run; when every section already has data, the page view is only refreshed.
        val hasLoaded = currentStates().any { state ->
            !state.hasData() || state is PageState.LoadingState
        }
        if (hasLoaded) {
            loadPages(requests)
        } else {
            updatePageStateView()
        }
    }

    fun loadPages(requests: List<ActionHandler>) {
        activationScope?.launch(Unit) { handle ->
            requests.forEach { it() }
            awaitStatesSettled()
            handle.complete(isActive = true) {
                updatePageStateView()
            }
        }
    }

    // Suspends until no section is still loading or idle.
    suspend fun awaitStatesSettled() {
        val states = currentStates()
        // Returns without collecting when every section has already settled.
        val stillLoading = states.any { it is PageState.LoadingState || it is PageState.IdleState }
        if (!stillLoading) {
            return
        }

        // combine emits only once each flow has produced a value. first { it } suspends until an
        // emission where no section is loading or idle, then stops collecting.
        combine(
            listOf(
                viewModel.sentiment,
                viewModel.activeDeal,
                viewModel.ranking,
            )
        ) { values ->
            values.none { it is PageState.LoadingState || it is PageState.IdleState }
        }.first { it }
    }

    private fun retryPage() {
        pagesLoaded = false
        pageState?.let {
            PageRenderer.renderBody(
                stateController = it,
                state = PageState2.LoadingState
            )
        }
        refreshHelper?.renderRefresh(PageState2.LoadingState)
        activationScope?.launch(Unit) { handle ->
            viewModel.refresh().forEach { it() }
            awaitStatesSettled()
            handle.complete(isActive = true) {
                updatePageStateView()
            }
        }
    }

    fun refreshPages() {
        refreshScope?.launch(Unit) { handle ->
            viewModel.refresh().forEach { it() }
            handle.complete(isActive = true) {
                updatePageStateView()
                finishRefreshing()
            }
        }
    }

    fun updatePageStateView() {
        // Before the first load completes, nothing is rendered while any section is loading or
        // idle. After pagesLoaded latches true, every call renders.
        if (!pagesLoaded) {
            val stillLoading = currentStates().any { it is PageState.LoadingState || it is PageState.IdleState }
            if (stillLoading) {
                return
            }
        }
        pagesLoaded = true

        // Any section with data shows the page content. Sections without data show their own state
        // through their controllers.
        if (hasAnyData()) {
            pageState?.let {
                PageRenderer.renderBody(
                    stateController = it,
                    state = PageState2.ContentState(Unit)
                )
            }
            refreshHelper?.renderRefresh(PageState2.ContentState(Unit))
            return
        }
        // Failure state only when every section failed with a permission denial
        val failureState = if (currentStates().any { state -> (state as? PageState.ErrorState)?.reason != LoadFailureReason.PERMISSION_DENIED }) {
            PageState2.ErrorState
        } else {
            PageState2.FailureState
        }
        pageState?.let {
            PageRenderer.renderBody(
                stateController = it,
                state = failureState,
                retryPage = ::retryPage,
            )
        }
        refreshHelper?.renderRefresh(PageState2.ContentState(Unit))
    }

    fun updateStateIfReady() {
        val currentScope = activationScope
        // Skipped while a loader task is running, because that task updates the view itself when
        // it completes. Also skipped once the first load is done.
        if (currentScope == null || pagesLoaded || currentScope.currentTask() != null) return
        val scope = viewLifecycleOwnerLiveData.value?.lifecycleScope ?: return
        if (scope.isActive) {
            updatePageStateView()
        }
    }

    // ==================== Refresh ====================

    private fun startRefreshing() {
        // A second pull while a refresh is running is ignored until finishRefreshing clears the
        // flag.
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        refreshHelper?.setRefreshState(RefreshState.REFRESHING)
        refreshPages()
    }

    private fun finishRefreshing() {
        if (isRefreshing) {
            isRefreshing = false
            refreshHelper?.setRefreshState(RefreshState.IDLE)
        }
    }

    // ==================== Helpers ====================

    private fun hasAnyData(): Boolean {
        return currentStates().any { it.hasData() }
    }

    private fun currentStates(): List<PageState<*>> {
        // Same three sections, in the same order, as the flows combined in awaitStatesSettled.
        return listOf(
            viewModel.sentiment.value,
            viewModel.activeDeal.value,
            viewModel.ranking.value,
        )
    }

    private class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LocalBondViewModel() as T
        }
    }
}

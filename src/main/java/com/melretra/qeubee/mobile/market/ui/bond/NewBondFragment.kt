/*
 * Drives a bond-issue market page. It shows a loading body until the first issue load settles,
 * then renders either content or an error with retry. While content is shown and the page is
 * visible, it polls the view model on a loop. Pull-to-refresh, tab selection, retry and activation
 * all send their requests through finishInitialLoadAfter or finishPullRefresh, which read
 * viewModel.issue to decide what to render. initialLoadCompleted gates polling and retry: only
 * finishInitialLoad sets it, and retry and view teardown clear it. Controllers are built in
 * initView and released and nulled in onBindingDestroy, so each use goes through a safe call.
 */
package com.melretra.qeubee.mobile.market.ui.bond

import com.blankj.utilcode.util.LogUtils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.tracking.EventTracker
import com.melretra.qeubee.mobile.databinding.FragmentNewBondBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.NewBondIssueCard
import com.melretra.qeubee.mobile.market.viewmodel.NewBondViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.displayState
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.ScopedLoader
import app.loop.PeriodicLoop
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.activation.PagePrefetchContext
import app.activation.PageActivationContext
import app.paging.ActionHandler
import app.paging.LoadFeedback
import app.paging.RefreshController
import app.paging.RefreshState
import app.paging.SmartRefreshHelper

class NewBondFragment : BaseLazyVBFragment<FragmentNewBondBinding, NewBondViewModel>() {

    /**
     * Whole-page body state; null before initView and after onBindingDestroy.
     */
    private var pageStateController: PageStateController? = null
    /**
     * Renders the issue card's own state, separate from the page body.
     */
    private var issueStateController: PageStateController? = null
    /**
     * Blocks overlapping pull refreshes; cleared only in finishPullRefresh and onBindingDestroy.
     */
    private var isPullRefreshing = false
    /**
     * Built on the view lifecycle scope in initView, so its tasks cannot outlive the view.
     */
    private var refreshCoordinator: ScopedLoader? = null

    // Set once the first load has settled (success or failure).
    private var initialLoadCompleted = false
    private var refreshLayoutController: RefreshController? = null

    /**
     * The factory ignores modelClass and always builds a NewBondViewModel;
     * LazyThreadSafetyMode.NONE assumes the first access happens on the main thread.
     */
    override val viewModel: NewBondViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return NewBondViewModel() as T
            }
        }).get(NewBondViewModel::class.java)
    }

    /**
     * Named per fragment instance through identityHashCode, so log lines from several instances
     * can be told apart. Each tick asks the view model to refresh with KEEP_CURRENT feedback. Only
     * startPollingIfReady starts it.
     */
    private val pollingLoop = PeriodicLoop(
        "new-bond-" + System.identityHashCode(this),
        5000L,
        5000L,
        logger = { LogUtils.iTag("MarketPollingLoop", it) },
        task = { viewModel.refreshByPolling(LoadFeedback.KEEP_CURRENT) }
    )

    /**
     * Acts only while a pull refresh is running, so an idle call from onPageDeactivated does
     * nothing. Content is rendered and polling resumed only when the issue state counts as
     * success; otherwise the body is left as it is. The refresh header returns to IDLE in both
     * cases.
     */
    private fun finishPullRefresh() {
        if (isPullRefreshing) {
            if (isSuccess(viewModel.issue.value)) {
                pageStateController?.renderBody(PageState2.ContentState(Unit))
                startPollingIfReady("new_refresh_ready")
            }
            isPullRefreshing = false
            refreshLayoutController?.dispatch(RefreshState.IDLE)
        }
    }

    private fun onPullRefresh() {
        if (!isPullRefreshing) {
            val coordinator = refreshCoordinator
            if (coordinator != null) {
                isPullRefreshing = true
                refreshLayoutController?.dispatch(RefreshState.REFRESHING)
                // The task awaits the refresh request, then completes with commit, and
                // finishPullRefresh runs as the completion callback.
                coordinator.startTask(Unit) { handle ->
                    viewModel.refresh().handle()
                    handle.complete(commit = true) { finishPullRefresh() }
                }
                return
            }
        }
    }

    /**
     * Clears the first-load gate and stops polling before showing loading, so finishInitialLoad
     * can run again once the new refresh settles.
     */
    private fun retryPage() {
        initialLoadCompleted = false
        pollingLoop.stop("new_page_retry")
        pageStateController?.renderBody(PageState2.LoadingState)
        refreshLayoutController?.showState(PageState2.LoadingState)
        finishInitialLoadAfter(viewModel.refresh())
    }

    /**
     * All four conditions must hold. The isActive check keeps activation, initData and refresh
     * paths that fire together from starting the loop twice.
     */
    private fun startPollingIfReady(reason: String) {
        val isSuccess = isSuccess(viewModel.issue.value)
        if (initialLoadCompleted && isVisibleWorkAllowed() && isSuccess && !pollingLoop.isActive) {
            pollingLoop.start(reason)
        }
    }

    private fun isSuccess(state: PageState<*>): Boolean = state is PageState.RefreshingState

    private fun isLoading(state: PageState<*>): Boolean = displayState(state) == PageState.DisplayState.LOADING

    override fun onPrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    /** Waits for [request] while the issue state is not settled yet, then finishes the initial load. */
    fun finishInitialLoadAfter(request: ActionHandler?) {
        val value = viewModel.issue.value
        // A null request, or a state that is already successful and not loading, finishes at once.
        if (request != null && (!isSuccess(value) || isLoading(value))) {
            // With no view lifecycle owner the lookup is null and nothing runs, finishInitialLoad
            // included.
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                request.handle()
                // Skips the finish if the view scope was cancelled while awaiting the request.
                ensureActive()
                finishInitialLoad()
            }
            return
        }
        finishInitialLoad()
    }

    fun finishInitialLoad() {
        // Runs once per load cycle and only after loading ends, so a caller that arrives while
        // loading simply waits for a later call.
        if (!initialLoadCompleted && !isLoading(viewModel.issue.value)) {
            initialLoadCompleted = true
            if (isSuccess(viewModel.issue.value)) {
                pageStateController?.renderBody(PageState2.ContentState(Unit))
                startPollingIfReady("new_initial_ready")
            } else {
                // On failure the body offers retryPage and polling stops; either way the refresh
                // layout leaves its loading state.
                pageStateController?.renderBody(PageState2.ErrorState, onRetry = ::retryPage)
                pollingLoop.stop("new_initial_failed")
            }
            refreshLayoutController?.showState(PageState2.ContentState(Unit))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewBondBinding {
        return FragmentNewBondBinding.inflate(inflater, container, false)
    }

    override fun onBindingDestroy(binding: FragmentNewBondBinding) {
        // Cancels work and resets flags before releasing controllers, so any late callback finds
        // null controllers.
        refreshCoordinator?.cancel()
        refreshCoordinator = null
        refreshLayoutController?.dispatch(RefreshState.IDLE)
        isPullRefreshing = false
        pollingLoop.stop("new_destroy_view")
        initialLoadCompleted = false
        // Detaches the listener so no pull refresh can start against a destroyed view.
        binding.refresh.setOnRefreshListener(null)
        issueStateController?.release()
        refreshLayoutController?.release()
        pageStateController?.release()
        issueStateController = null
        refreshLayoutController = null
        pageStateController = null
        super.onBindingDestroy(binding)
    }

    override fun initData(isFirstRequest: Boolean) {
        // If the first load already ended without success, the whole page is retried instead of
        // loading again.
        if (initialLoadCompleted && !isSuccess(viewModel.issue.value)) {
            retryPage()
            return
        }
        finishInitialLoadAfter(viewModel.loadInitial())
        startPollingIfReady("new_initial_active")
    }

    override fun onBindData() {
        val issue = viewModel.issue
        // Pairs the selected position with the issue value, so a tab change alone triggers a
        // rebind; distinctUntilChanged drops repeats, and a null bean leaves the card unchanged.
        issue.map { viewModel.selectedIssuePosition to it.value }.distinctUntilChanged().collectFlowAction { (_, bean) ->
            withBinding {
                if (bean != null) {
                    this.issue.bindIssue(bean)
                }
            }
        }
        viewModel.issue.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            // The card's retry feeds the initial-load gate only while the first load is pending;
            // afterwards it just refreshes.
            issueStateController?.renderBody(
                PageStateMapper.resolveState(state, PageStatePolicy.default()) { false },
                onRetry = {
                    val request = viewModel.refresh()
                    if (!initialLoadCompleted) {
                        finishInitialLoadAfter(request)
                    }
                }
            )
        }
    }

    override fun initView() {
        // Created before the refresh listener is set, because onPullRefresh does nothing while
        // refreshCoordinator is null.
        refreshCoordinator = ScopedLoader(viewLifecycleOwner.lifecycleScope)
        initialLoadCompleted = false
        SmartRefreshHelper.setup(requireBinding().refresh, requireContext())
        refreshLayoutController = RefreshController(requireBinding().refresh, true).also {
            it.showState(PageState2.LoadingState)
        }
        pageStateController = PageStateController(
            requireBinding().pageState,
            loadingIndicatorDisplayPolicy = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE
        ).also {
            it.renderBody(PageState2.LoadingState)
        }
        issueStateController = PageStateController(requireBinding().issueState)
        requireBinding().refresh.setOnRefreshListener { onPullRefresh() }
        requireBinding().issue.setupTabs()
        // Restores the tab that the view model holds, since that selection outlives the view.
        requireBinding().issue.selectTab(viewModel.selectedIssuePosition)
        requireBinding().issue.setOnTabItemSelectedListener(object : NewBondIssueCard.OnTabItemSelectedListener {
            override fun onTabSelected(position: Int) {
                val request = viewModel.selectIssue(position)
                if (!initialLoadCompleted) {
                    // A tab change during the first load also settles the page once its request
                    // finishes.
                    finishInitialLoadAfter(request)
                }
                launchInViewScope {
                    // Position 0 sends one fixed event id; every other position sends the other.
                    EventTracker.track(if (position == 0) "920306010001" else "920306020001")
                }
            }
        })
    }

    override fun onPageActivated(context: PageActivationContext) {
        // Same failed-first-load check as initData. Otherwise the page triggers one polling
        // refresh at once and then resumes the loop.
        if (initialLoadCompleted && !isSuccess(viewModel.issue.value)) {
            retryPage()
            return
        }
        viewModel.refreshByPolling()
        startPollingIfReady("new_active")
    }

    override fun onPageDeactivated(context: PageActivationContext) {
        // Stops polling and cancels any pull-refresh task; finishPullRefresh then resets the
        // header if a refresh was still running.
        pollingLoop.stop("new_inactive")
        refreshCoordinator?.cancel()
        finishPullRefresh()
    }
}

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
import com.melretra.qeubee.ui.page.state.PageStateConfig
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.PageUiState
import com.melretra.qeubee.ui.page.state.RefreshCoordinator
import com.melretra.qeubee.ui.page.state.toUiState
import app.loop.PollingLoop
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.activation.PagePrefetchContext
import app.activation.PageVisibilityContext
import app.paging.LoadRequest
import app.paging.RefreshLayoutController
import app.paging.RefreshPolicy
import app.paging.RefreshStatus
import app.paging.applyRefreshStyle
import app.paging.render

class NewBondFragment : BaseLazyVBFragment<FragmentNewBondBinding, NewBondViewModel>() {

    private var pageStateController: PageStateController? = null
    private var issueStateController: PageStateController? = null
    private var isPullRefreshing = false
    private var refreshCoordinator: RefreshCoordinator? = null

    // Set once the first load has settled (success or failure).
    private var initialLoadCompleted = false
    private var refreshLayoutController: RefreshLayoutController? = null

    /**
     * The factory builds NewBondViewModel with no arguments. The lazy has no locking, so the first
     * access must not race across threads.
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
     * The identity hash keeps each fragment instance's loop name distinct.
     */
    private val pollingLoop = PollingLoop(
        "new-bond-" + System.identityHashCode(this),
        5000L,
        5000L,
        log = { LogUtils.iTag("MarketPollingLoop", it) },
        onTick = { viewModel.refreshByPolling(RefreshPolicy.KEEP_CURRENT) }
    )

    /**
     * This does nothing unless a pull refresh is in progress, so it is safe to call from
     * onPageInactive after the session was cancelled.
     */
    private fun finishPullRefresh() {
        if (isPullRefreshing) {
            if (viewModel.issue.value.isSuccess) {
                pageStateController?.render(PageUiState.Content(Unit))
                startPollingIfReady("new_refresh_ready")
            }
            isPullRefreshing = false
            refreshLayoutController?.setStatus(RefreshStatus.IDLE)
        }
    }

    private fun onPullRefresh() {
        // The flag stops overlapping pull refreshes. After the view is destroyed the coordinator
        // is null, and the pull is ignored.
        if (!isPullRefreshing) {
            val coordinator = refreshCoordinator
            if (coordinator != null) {
                isPullRefreshing = true
                refreshLayoutController?.setStatus(RefreshStatus.REFRESHING)
                coordinator.launch(Unit) { session ->
                    viewModel.refresh().await()
                    session.finish(true) { finishPullRefresh() }
                }
                return
            }
        }
    }

    private fun retryPage() {
        // Clearing the flag lets finishInitialLoad run again for this retry. Polling stays stopped
        // until that retry succeeds.
        initialLoadCompleted = false
        pollingLoop.stop("new_page_retry")
        pageStateController?.render(PageUiState.Loading)
        refreshLayoutController?.onPageState(PageUiState.Loading)
        finishInitialLoadAfter(viewModel.refresh())
    }

    private fun startPollingIfReady(reason: String) {
        val isSuccess = viewModel.issue.value.isSuccess
        // Polling starts only after the initial load settled successfully while the page is
        // active. The isRunning check avoids restarting a loop that is already running.
        if (initialLoadCompleted && isPageActive() && isSuccess && !pollingLoop.isRunning) {
            pollingLoop.start(reason)
        }
    }

    override fun onPagePrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    /** Waits for [request] while the issue state is not settled yet, then finishes the initial load. */
    fun finishInitialLoadAfter(request: LoadRequest?) {
        val value = viewModel.issue.value
        // Waiting is only needed while the state is still Loading or not yet successful. Otherwise
        // the current state already decides the outcome.
        if (request != null && (!value.isSuccess || value is PageState.Loading)) {
            // With no view lifecycle owner, nothing is launched and the initial load stays
            // unfinished.
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                request.await()
                // If the view scope was cancelled while awaiting, this stops here, so a destroyed
                // view is never rendered.
                ensureActive()
                finishInitialLoad()
            }
            return
        }
        finishInitialLoad()
    }

    fun finishInitialLoad() {
        // This runs at most once per load cycle. While still Loading it is skipped, so a later
        // call can settle it.
        if (!initialLoadCompleted && viewModel.issue.value !is PageState.Loading) {
            initialLoadCompleted = true
            if (viewModel.issue.value.isSuccess) {
                pageStateController?.render(PageUiState.Content(Unit))
                startPollingIfReady("new_initial_ready")
            } else {
                pageStateController?.render(PageUiState.Error, onRetry = ::retryPage)
                pollingLoop.stop("new_initial_failed")
            }
            // The refresh layout receives Content in both the success and the error branch.
            refreshLayoutController?.onPageState(PageUiState.Content(Unit))
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewBondBinding {
        return FragmentNewBondBinding.inflate(inflater, container, false)
    }

    override fun onDestroyBinding(binding: FragmentNewBondBinding) {
        // The refresh is cancelled before the flags are cleared. The flag reset lets a recreated
        // view run the initial load flow again.
        refreshCoordinator?.cancel()
        refreshCoordinator = null
        refreshLayoutController?.setStatus(RefreshStatus.IDLE)
        isPullRefreshing = false
        pollingLoop.stop("new_destroy_view")
        initialLoadCompleted = false
        binding.refresh.setOnRefreshListener(null)
        issueStateController?.release()
        refreshLayoutController?.release()
        pageStateController?.release()
        issueStateController = null
        refreshLayoutController = null
        pageStateController = null
        super.onDestroyBinding(binding)
    }

    override fun loadData(isFirstRequest: Boolean) {
        // Once the first load has failed, becoming active again retries the whole page instead of
        // repeating loadInitial.
        if (initialLoadCompleted && !viewModel.issue.value.isSuccess) {
            retryPage()
            return
        }
        finishInitialLoadAfter(viewModel.loadInitial())
        startPollingIfReady("new_initial_active")
    }

    override fun observeData() {
        val issue = viewModel.issue
        collectOnLifecycle(
            issue.map { viewModel.selectedIssuePosition to it.data }.distinctUntilChanged()
        ) { (_, bean) ->
            withBinding {
                // Null data keeps the previously bound issue on screen.
                if (bean != null) {
                    binding.issue.bindIssue(bean)
                }
            }
        }
        observeStateWithBinding(viewModel.issue) { state ->
            issueStateController?.render(
                state.toUiState(PageStateConfig.default()) { false },
                onRetry = {
                    val request = viewModel.refresh()
                    if (!initialLoadCompleted) {
                        // A retry only feeds the initial load while it is unsettled. Later retries
                        // leave the page state alone.
                        finishInitialLoadAfter(request)
                    }
                }
            )
        }
    }

    override fun initView() {
        refreshCoordinator = RefreshCoordinator(viewLifecycleOwner.lifecycleScope)
        initialLoadCompleted = false
        binding.refresh.applyRefreshStyle(requireContext())
        refreshLayoutController = RefreshLayoutController(binding.refresh).also {
            it.onPageState(PageUiState.Loading)
        }
        pageStateController = PageStateController(
            binding.pageState,
            switchMode = PageStateLayout.SwitchMode.IMMEDIATE
        ).also {
            it.render(PageUiState.Loading)
        }
        issueStateController = PageStateController(binding.issueState)
        binding.refresh.setOnRefreshListener { onPullRefresh() }
        binding.issue.initTabs()
        binding.issue.selectTab(viewModel.selectedIssuePosition)
        binding.issue.setOnTabItemSelectedListener(object : NewBondIssueCard.OnTabItemSelectedListener {
            override fun onTabItemSelected(position: Int) {
                val request = viewModel.selectIssue(position)
                // A tab switch before the first load settles also counts as that load.
                if (!initialLoadCompleted) {
                    finishInitialLoadAfter(request)
                }
                launchOnLifecycle {
                    EventTracker.track(if (position == 0) "920306010001" else "920306020001")
                }
            }
        })
    }

    override fun onPageActive(context: PageVisibilityContext) {
        if (initialLoadCompleted && !viewModel.issue.value.isSuccess) {
            retryPage()
            return
        }
        // refreshByPolling runs before the polling check, so an active page refreshes immediately
        // instead of waiting for the first tick.
        viewModel.refreshByPolling()
        startPollingIfReady("new_active")
    }

    override fun onPageInactive(context: PageVisibilityContext) {
        pollingLoop.stop("new_inactive")
        refreshCoordinator?.cancel()
        finishPullRefresh()
    }
}

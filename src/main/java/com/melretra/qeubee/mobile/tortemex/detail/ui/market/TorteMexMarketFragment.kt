package com.melretra.qeubee.mobile.tortemex.detail.ui.market

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.activation.PageWorkState
import app.live.util.ToastHelper
import app.tortemex.favorite.TorteMexSection
import app.tortemex.market.ControlState
import app.tortemex.market.TorteMexMarketAdapter
import app.tortemex.market.TorteMexMarketMapper
import app.tortemex.market.OverviewBinder
import market.SourceTabMapper
import app.paging.PageRenderer
import res.R
import app.keyboard.ResourceUtils
import com.google.android.material.appbar.AppBarLayout
import com.melretra.qeubee.mobile.databinding.FragmentTorteMexMarketBinding
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.PageStateMapper
import observation.observeStateWithBinding
import overseas.bond2.ChartInterval
import overseas.bond2.TorteMexValuationSnapshot
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper
import touch.addRecyclerDelayedLock
import touch.releasePagerLock

internal class TorteMexMarketFragment : BaseLazyVBFragment<FragmentTorteMexMarketBinding, TorteMexMarketViewModel>() {
    /**
     * NONE fits because the view model is only read on the main thread, in lifecycle and UI
     * callbacks.
     */
    override val viewModel: TorteMexMarketViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The host must be TorteMexDetailActivity, otherwise the cast throws. The
                    // view model shares the activity's bondViewModel.
                    val parent = requireActivity() as TorteMexDetailActivity
                    return TorteMexMarketViewModel(parent.bondViewModel) as T
                }
            },
        ).get(TorteMexMarketViewModel::class.java)
    }

    private var refreshController: PageStateController? = null
    private var stateController: PageStateController? = null
    private var adapter: TorteMexMarketAdapter? = null
    private var summaryBinder: OverviewBinder? = null
    private var sourceTabs: TabLayoutHelper? = null
    private var marketData: TorteMexValuationSnapshot? = null
    private var controlState: ControlState = ControlState()
    private var wasLoading: Boolean = false
    override val isPrefetchAllowed: Boolean
        get() = true

    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        viewModel.updatePageWorkState(state)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only vertical movement refreshes the visible holders.
            if (dy != 0) adapter?.refreshActiveHolders()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentTorteMexMarketBinding = FragmentTorteMexMarketBinding.inflate(inflater, container, false)

    override fun initView() {
        refreshController = binding.root.createStateController()
        stateController = PageStateController(binding.torteMexMarketHistoryState)
        binding.torteMexMarketHistoryState.setStateContentPlacement(
            PageStateLayout.ContentPlacement.Fixed(ResourceUtils.getDimensionSize(requireContext(), R.dimen.space_80)),
        )
        binding.root.setOnRefreshListener { viewModel.refresh() }
        adapter = TorteMexMarketAdapter(requireContext())
        summaryBinder = OverviewBinder(binding.torteMexMarketSummary)
        val tabs = TabBuilderFactory.create(viewLifecycleOwner)
            .setTitles(getString(R.string.market_source_tab_first), getString(R.string.market_source_tab_second))
            .setTabPadding(top = ResourceUtils.dimenToDp(R.dimen.space_0), refresh = false)
            .setTabSpacing(top = ResourceUtils.dimenToDp(R.dimen.space_0), refresh = false)
            .setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
            .setTabMargin(ResourceUtils.getDimensionSize(requireContext(), R.dimen.space_16))
            .setOnTabSelectedListener { index ->
                SourceTabMapper.sourceAt(index)?.let(viewModel::selectSource)
            }
        tabs.attachTo(binding.torteMexMarketSourceTabs)
        sourceTabs = tabs
        binding.thirdTextView.setOnClickListener { viewModel.selectInterval(ChartInterval.CURRENT_YEAR) }
        binding.secondTextView.setOnClickListener { viewModel.selectInterval(ChartInterval.THREE_MONTHS) }
        binding.firstTextView.setOnClickListener { viewModel.selectInterval(ChartInterval.ONE_YEAR) }
        binding.torteMexMarketList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TorteMexMarketFragment.adapter
            itemAnimator = null
            addOnScrollListener(scrollListener)
            setOnPreScrollBridge { dy -> consumeHistoryAppBarPreScroll(dy) }
            addRecyclerDelayedLock()
        }
    }

    override fun onBindData() {
        val detailViewModel = (requireActivity() as TorteMexDetailActivity).bondViewModel
        // The current section is applied once right away, so the activation state matches the
        // parent tab from the start.
        trackSection(detailViewModel.selectedSection.value)
        observeStateWithBinding(detailViewModel.selectedSection) { next ->
            trackSection(next)
        }
        collectForeverFlowAction(viewModel.toastEvent) { msg ->
            ToastHelper.showToast(msg)
        }
        observeStateWithBinding(viewModel.contentState) { state ->
            refreshController?.let { controller ->
                PageRenderer.renderBody(
                    controller = controller,
                    state = PageStateMapper.resolveStateDefault(state) { false },
                    onRetry = viewModel::retry,
                )
            }
            // A null value keeps the last snapshot, so the overview is not cleared while the page
            // state changes.
            state.value?.let { snapshot ->
                marketData = snapshot
                refreshOverview()
            }
        }
        observeStateWithBinding(viewModel.refreshState) { state ->
            refreshController?.dispatch(state)
        }
        observeStateWithBinding(viewModel.controlState) { state ->
            if (controlState == state) return@observeStateWithBinding
            controlState = state
            refreshOverview()
        }
    }

    override fun onDestroyView() {
        // Listeners, the adapter and the controllers are detached while the binding is still in
        // use. super.onDestroyView runs last.
        binding.torteMexMarketList.releasePagerLock()
        binding.torteMexMarketList.removeOnScrollListener(scrollListener)
        binding.torteMexMarketList.setOnPreScrollBridge(null)
        binding.torteMexMarketList.adapter = null
        adapter = null
        marketData = null
        // This is reset so a recreated view does not carry an old content flag into the next
        // scroll reset.
        wasLoading = false
        summaryBinder = null
        sourceTabs?.release()
        sourceTabs = null
        stateController?.release()
        stateController = null
        refreshController?.release()
        refreshController = null
        binding.root.setOnRefreshListener(null)
        super.onDestroyView()
    }

    private fun refreshOverview() {
        // Nothing renders until a snapshot has arrived. Control changes made earlier are kept in
        // controlState and applied once data comes.
        val data = marketData ?: return
        val uiModel = TorteMexMarketMapper.toUiModel(data, controlState)
        summaryBinder?.bind(uiModel.summary)
        sourceTabs?.selectItem(SourceTabMapper.indexOf(uiModel.source), false)
        binding.thirdTextView.isSelected = uiModel.interval == ChartInterval.CURRENT_YEAR
        binding.secondTextView.isSelected = uiModel.interval == ChartInterval.THREE_MONTHS
        binding.firstTextView.isSelected = uiModel.interval == ChartInterval.ONE_YEAR
        updateLoadingState(SourceTabMapper.stateOf(uiModel))
        adapter?.submitItems(uiModel.items, uiModel.source)
    }

    private fun updateLoadingState(state: PageState2) {
        val isContent = state is PageState2.ContentState
        // The list and app bar jump back to the top whenever the state leaves content for any
        // other state, such as loading, empty or error. Staying in content, or staying out of it,
        // keeps the current position.
        if (wasLoading && !isContent) resetScroll()
        wasLoading = isContent
        stateController?.let {
            PageRenderer.renderBody(
                controller = it,
                state = state,
            )
        }
    }

    private fun resetScroll() {
        // Scrolling is stopped first so a running fling does not move the list off position 0
        // again.
        binding.torteMexMarketList.stopScroll()
        adapter?.refreshActiveHolders()
        binding.torteMexMarketList.scrollToPosition(0)
        // The app bar expands without animation so it lines up with the jump to the first item.
        binding.torteMexMarketAppBar.setExpanded(true, false)
    }

    override fun initData(isFirstRequest: Boolean) {
        viewModel.ensureLoaded()
    }

    private fun trackSection(section: TorteMexSection) {
        notifySelected(
            active = section == TorteMexSection.MARKET,
            signal = PageActivationSignal(
                reason = ActivationReason.PARENT_TAB,
                detail = "detail_section=${section.name}",
            ),
        )
    }

    // Collapses the app bar first while scrolling up and returns the consumed distance.
    private fun consumeHistoryAppBarPreScroll(dy: Int): Int {
        // A non-positive dy moves content down, so the app bar is left alone and the list scrolls
        // normally. Example: with a scroll range of 200, offset 0 and dy 50, the offset becomes
        // -50 and 50 is consumed. With offset -180 and dy 50, the offset is clamped at -200 and
        // only 20 is consumed, leaving 30 for the list.
        if (dy <= 0) return 0
        val appBarLayout = binding.torteMexMarketAppBar
        val totalScrollRange = appBarLayout.totalScrollRange
        if (totalScrollRange <= 0) return 0
        val lp = appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams ?: return 0
        // A behavior is installed if the layout has none, so the offset below can be written.
        val behavior = lp.behavior as? AppBarLayout.Behavior ?: AppBarLayout.Behavior().also { lp.behavior = it }
        val offset = behavior.topAndBottomOffset
        val minOffset = -totalScrollRange
        // Once the bar is fully collapsed, the whole distance goes to the list.
        if (offset <= minOffset) return 0
        val newOffset = (offset - dy).coerceAtLeast(minOffset)
        val consumed = offset - newOffset
        if (consumed <= 0) return 0
        behavior.topAndBottomOffset = newOffset
        return consumed
    }
}

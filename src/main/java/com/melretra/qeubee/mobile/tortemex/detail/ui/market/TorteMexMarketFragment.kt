/*
 * Hosts the market page of the bond detail screen: a summary, two source tabs, three interval
 * labels and a history list. Taps on the tabs and labels go to the view model. Its contentState
 * and controlState flows come back through onBindData, which stores the latest snapshot and
 * control state and calls refreshOverview to rebuild the UI model and bind every view from it. The
 * page's activation follows the host's selected section. The list hands upward scroll to the app
 * bar before it scrolls itself. onDestroyView detaches listeners and the adapter, then clears
 * every view-bound reference.
 */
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
import app.tortemex.market.TorteMexMarketControlUiState
import app.tortemex.market.TorteMexMarketAdapter
import app.tortemex.market.toUiModel
import app.tortemex.market.OverviewBinder
import market.SourceTabMapper
import res.R
import app.keyboard.ResourceUtils
import com.google.android.material.appbar.AppBarLayout
import com.melretra.qeubee.mobile.databinding.FragmentTorteMexMarketBinding
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.resolveStateDefault
import overseas.bond2.ChartInterval
import overseas.bond2.TorteMexValuationSnapshot
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper
import view.touch.addRecyclerDelayedLock
import view.touch.releasePagerLock

internal class TorteMexMarketFragment : BaseLazyVBFragment<FragmentTorteMexMarketBinding, TorteMexMarketViewModel>() {
    /**
     * Built through an inline factory so the view model can take the host activity's view model;
     * the lazy delegate does no synchronization, so first access is expected on the main thread.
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

    /**
     * refreshController drives the root pull-to-refresh layout and page body; stateController
     * drives only the history state layout; both are released and nulled in onDestroyView.
     */
    private var refreshController: PageStateController? = null
    private var stateController: PageStateController? = null
    private var adapter: TorteMexMarketAdapter? = null
    private var summaryBinder: OverviewBinder? = null
    private var sourceTabs: TabLayoutHelper? = null
    /**
     * Last snapshot received; until it is set, refreshOverview returns early, so control changes
     * only update controlState.
     */
    private var marketData: TorteMexValuationSnapshot? = null
    /**
     * Compared against each emitted control state so equal emissions cause no rebind.
     */
    private var controlState: TorteMexMarketControlUiState = TorteMexMarketControlUiState()
    /**
     * Holds whether the previously rendered history state was ContentState; updateLoadingState
     * uses it to reset scroll when content is replaced.
     */
    private var wasLoading: Boolean = false
    override fun isPrefetchAllowed(): Boolean = true

    /**
     * Each work-state change is forwarded unchanged; the activation signal is not used here.
     */
    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        viewModel.updatePageWorkState(state)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only vertical movement refreshes visible holders; horizontal-only callbacks with dy
            // of 0 are ignored.
            if (dy != 0) adapter?.refreshActiveHolders()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentTorteMexMarketBinding = FragmentTorteMexMarketBinding.inflate(inflater, container, false)

    override fun initView() {
        refreshController = requireBinding().root.bind()
        stateController = PageStateController(requireBinding().torteMexMarketHistoryState)
        // Places state content (loading, empty, error) at a fixed space_80 offset instead of
        // centering it.
        requireBinding().torteMexMarketHistoryState.setStateContentPlacement(
            PageStateLayout.Placement.FixedPlacement(ResourceUtils.getDimensionSize(requireContext(), R.dimen.space_80)),
        )
        requireBinding().root.setOnRefreshListener { viewModel.refresh() }
        adapter = TorteMexMarketAdapter(requireContext())
        summaryBinder = OverviewBinder(requireBinding().torteMexMarketSummary)
        val tabs = TabBuilderFactory.create(viewLifecycleOwner)
            .setTitles(getString(R.string.market_source_tab_first), getString(R.string.market_source_tab_second))
            .setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
            .setTabMargin(ResourceUtils.getDimensionSize(requireContext(), R.dimen.space_16))
            .setOnTabSelectedListener { index ->
                SourceTabMapper.sourceAt(index)?.let(viewModel::selectSource)
            }
        tabs.setupWithTitles(requireBinding().torteMexMarketSourceTabs)
        sourceTabs = tabs
        // Each label only requests its interval; the selected highlight is set later in
        // refreshOverview from the resulting control state.
        requireBinding().thirdTextView.setOnClickListener { viewModel.selectInterval(ChartInterval.CURRENT_YEAR) }
        requireBinding().secondTextView.setOnClickListener { viewModel.selectInterval(ChartInterval.THREE_MONTHS) }
        requireBinding().firstTextView.setOnClickListener { viewModel.selectInterval(ChartInterval.ONE_YEAR) }
        requireBinding().torteMexMarketList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TorteMexMarketFragment.adapter
            itemAnimator = null
            addOnScrollListener(scrollListener)
            // Lets the list offer upward scroll to the app bar first; the list keeps whatever
            // distance is not consumed.
            onPreScrollBridge = { dy -> consumeHistoryAppBarPreScroll(dy) }
            addRecyclerDelayedLock()
        }
    }

    override fun onBindData() {
        val detailViewModel = (requireActivity() as TorteMexDetailActivity).bondViewModel
        // Applies the current section at once, then follows later changes.
        trackSection(detailViewModel.selectedSection.value)
        detailViewModel.selectedSection.collectFlowAction { next ->
            trackSection(next)
        }
        viewModel.toastEvent.collectFlowAction { msg ->
            ToastHelper.showToast(msg)
        }
        viewModel.contentState.collectFlowAction { state ->
            refreshController?.let { controller ->
                controller.renderBody(
                    state = state.resolveStateDefault { false },
                    onRetry = viewModel::retry,
                )
            }
            // Only states carrying a snapshot replace marketData, so loading or error states
            // without a value keep the last data on screen.
            state.value?.let { snapshot ->
                marketData = snapshot
                refreshOverview()
            }
        }
        viewModel.refreshState.collectFlowAction { state ->
            refreshController?.dispatch(state)
        }
        viewModel.controlState.collectFlowAction { state ->
            if (controlState == state) return@collectFlowAction
            controlState = state
            refreshOverview()
        }
    }

    /**
     * Listeners, bridge and adapter are detached from the list before references are cleared, and
     * super runs last while the binding is still available.
     */
    override fun onDestroyView() {
        requireBinding().torteMexMarketList.releasePagerLock()
        requireBinding().torteMexMarketList.removeOnScrollListener(scrollListener)
        requireBinding().torteMexMarketList.onPreScrollBridge = null
        requireBinding().torteMexMarketList.adapter = null
        adapter = null
        marketData = null
        // Reset so the next view does not trigger a scroll reset on its first state.
        wasLoading = false
        summaryBinder = null
        sourceTabs?.release()
        sourceTabs = null
        stateController?.release()
        stateController = null
        refreshController?.release()
        refreshController = null
        requireBinding().root.setOnRefreshListener(null)
        super.onDestroyView()
    }

    /**
     * Combines the snapshot with the control state, so every view reflects both; e.g. interval
     * THREE_MONTHS selects secondTextView and deselects the other two labels.
     */
    private fun refreshOverview() {
        val data = marketData ?: return
        val uiModel = data.toUiModel(controlState)
        summaryBinder?.bind(uiModel.summary)
        sourceTabs?.selectItem(SourceTabMapper.indexOf(uiModel.source), false)
        requireBinding().thirdTextView.isSelected = uiModel.interval == ChartInterval.CURRENT_YEAR
        requireBinding().secondTextView.isSelected = uiModel.interval == ChartInterval.THREE_MONTHS
        requireBinding().firstTextView.isSelected = uiModel.interval == ChartInterval.ONE_YEAR
        // The history state comes from the same UI model, so it updates together with the items
        // submitted below.
        updateLoadingState(SourceTabMapper.stateOf(uiModel))
        adapter?.submitItems(uiModel.items, uiModel.source)
    }

    private fun updateLoadingState(state: PageState2) {
        val isContent = state is PageState2.ContentState
        // Trace: content shown (wasLoading true), next state loading, so the scroll resets and
        // wasLoading becomes false; a second non-content state does not reset again, and content
        // followed by content never resets.
        if (wasLoading && !isContent) resetScroll()
        wasLoading = isContent
        stateController?.let {
            it.renderBody(
                    state = state,
            )
        }
    }

    private fun resetScroll() {
        // Stops any fling first so it cannot move the list after the jump to the top; the app bar
        // is then expanded without animation.
        requireBinding().torteMexMarketList.stopScroll()
        adapter?.refreshActiveHolders()
        requireBinding().torteMexMarketList.scrollToPosition(0)
        requireBinding().torteMexMarketAppBar.setExpanded(true, false)
    }

    override fun initData(isFirstRequest: Boolean) {
        // isFirstRequest is ignored; ensureLoaded is called on every request.
        viewModel.ensureLoaded()
    }

    private fun trackSection(section: TorteMexSection) {
        // Selected only for MARKET; the reason carries the section name, e.g.
        // "detail_section=MARKET".
        notifySelected(
            selected = section == TorteMexSection.MARKET,
            signal = PageActivationSignal(
                source = ActivationReason.PARENT_TAB,
                reason = "detail_section=${section.name}",
            ),
        )
    }

    // Collapses the app bar first while scrolling up and returns the consumed distance.
    private fun consumeHistoryAppBarPreScroll(dy: Int): Int {
        // Downward scroll (dy of 0 or less) is never consumed here, so expanding the app bar is
        // left to the list and coordinator.
        if (dy <= 0) return 0
        val appBarLayout = requireBinding().torteMexMarketAppBar
        val totalScrollRange = appBarLayout.totalScrollRange
        if (totalScrollRange <= 0) return 0
        val lp = appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams ?: return 0
        // If no AppBarLayout.Behavior is attached, a new one is created and installed so its
        // offset can be set directly.
        val behavior = lp.behavior as? AppBarLayout.Behavior ?: AppBarLayout.Behavior().also { lp.behavior = it }
        val offset = behavior.topAndBottomOffset
        val minOffset = -totalScrollRange
        // Offsets at or below minus the scroll range mean the bar is already fully collapsed.
        if (offset <= minOffset) return 0
        // Example: range 200, offset -150, dy 80 gives newOffset max(-230, -200) = -200, so 50 is
        // consumed and 30 remains for the list.
        val newOffset = (offset - dy).coerceAtLeast(minOffset)
        val consumed = offset - newOffset
        if (consumed <= 0) return 0
        behavior.topAndBottomOffset = newOffset
        return consumed
    }
}

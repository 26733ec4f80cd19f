/*
 * Shows a bond's issuance data as one RecyclerView list with a scrollable tab row above it, one
 * tab per distinct section in the items. Each content state is turned into items. The sections are
 * rebuilt, the list is submitted, and then the selected tab is matched to the scroll position.
 * Tapping a tab jumps the list to that section, and user drags move the selected tab. The
 * scrollingByUser flag keeps these two directions from fighting. Refresh state is passed to the
 * page state controller.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import overseas.bond2.TorteMexIssuanceSnapshot
import com.melretra.qeubee.mobile.databinding.FragmentTorteMexIssuanceBinding
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.resolveStateDefault
import design.ColorRes
import design.DimenRes
import app.keyboard.ResourceUtils
import app.live.util.ToastHelper
import app.paging.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.google.android.material.tabs.TabLayout
import app.resources.ResourceIdsMain
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper

/**
 * 境外债发行 Fragment。
 *
 * 发行数据统一通过列表渲染，顶部分区点击和滚动端均对齐到同一组 adapter 分区位置。
 */
internal class TorteMexIssuanceFragment : BaseBindingFragment<FragmentTorteMexIssuanceBinding, TorteMexIssuanceViewModel>() {

    private var tabMediator: TabLayoutHelper? = null
    private var stateLayoutController: PageStateController? = null
    /**
     * True from a drag until the scroll goes idle, so the fling after a drag still updates tabs.
     * It is cleared on tab taps so that the jump does not reselect a tab.
     */
    private var scrollingByUser = false
    /**
     * Both lazies are created on first access. Reading the adapter first creates the view model,
     * because the adapter needs its isin.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { createViewModel() }
    private val adapterLazy = lazy(LazyThreadSafetyMode.NONE) { createAdapter() }
    /**
     * Holds the sections currently shown as tabs, in tab order. Tab indexes map straight into this
     * list.
     */
    private var sections: List<IssuanceSection> = emptyList()

    override val viewModel: TorteMexIssuanceViewModel
        get() = viewModelLazy.value

    private val adapter: TorteMexIssuanceAdapter
        get() = adapterLazy.value

    private fun createViewModel(): TorteMexIssuanceViewModel {
        return ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The fragment must be hosted by TorteMexDetailActivity, or this cast throws.
                    // The issuance view model wraps the activity's shared view model.
                    val hostActivity = activity as TorteMexDetailActivity
                    return TorteMexIssuanceViewModel(hostActivity.viewModel) as T
                }
            },
        )[TorteMexIssuanceViewModel::class.java]
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTorteMexIssuanceBinding =
        FragmentTorteMexIssuanceBinding.inflate(inflater, container, false)

    override fun initView() {
        stateLayoutController = requireBinding().root.bind()
        requireBinding().root.setOnRefreshListener(::onRefreshRequested)
        requireBinding().recyclerView.run {
            layoutManager = IssuancePreloadLayoutManager(context)
            adapter = this@TorteMexIssuanceFragment.adapter
            // Without an animator, resubmitted items move straight to their new positions.
            itemAnimator = null
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * Loading is requested whether or not this is the first request.
     */
    override fun initData(isFirstRequest: Boolean) {
        viewModel.ensureLoaded()
    }

    /**
     * Collects toast messages, content pages and refresh status from the view model.
     */
    override fun onBindData() {
        viewModel.toastEvent.collectFlowAction(::logMessage)
        viewModel.contentState.collectFlowAction { state ->
            onContentStateChanged(requireBinding(), state)
        }
        viewModel.refreshState.collectFlowAction { state ->
            onRefreshStateChanged(requireBinding(), state)
        }
    }

    private fun onContentStateChanged(binding: FragmentTorteMexIssuanceBinding, state: PageState<TorteMexIssuanceSnapshot>) {
        renderState(state)
    }

    private fun onRefreshStateChanged(binding: FragmentTorteMexIssuanceBinding, state: RefreshState) {
        stateLayoutController?.dispatch(state)
    }

    private fun onRefreshRequested(layout: RefreshLayout) {
        viewModel.refresh()
    }

    private fun createAdapter(): TorteMexIssuanceAdapter =
        TorteMexIssuanceAdapter(isin = viewModel.isin)

    override fun shouldNotifyVisibility(): Boolean = false

    override fun onResume() {
        super.onResume()
        adapter.expandStructures()
    }

    override fun onPause() {
        adapter.collapseStructures()
        super.onPause()
    }

    /**
     * A null value gives an empty item list. resolveStateDefault is told whether that list is
     * empty.
     */
    private fun renderState(state: PageState<TorteMexIssuanceSnapshot>) {
        val items = state.value?.buildItems().orEmpty()
        val mappedState = state.resolveStateDefault { items.isEmpty() }
        // Sections are updated before submitting, so that sections matches the new items when the
        // submit callback syncs tabs.
        updateSections(items)
        // Tabs are synced from the submit callback, so the visible positions that are read belong
        // to the submitted list.
        adapter.submitList(items) {
            syncTabsIfNotEmpty(items)
        }
        stateLayoutController?.renderBody(mappedState, onRetry = viewModel::retry)
    }

    private fun syncTabsIfNotEmpty(items: List<Any>) {
        if (items.isNotEmpty()) {
            syncTabWithScroll()
        }
    }

    /**
     * Reselecting a tab also jumps, so tapping the current tab returns to its start. The fling is
     * stopped first, so it cannot carry the list past the target. Offset 0 puts the section's
     * first item at the top.
     */
    private fun onSectionTabSelected(index: Int) {
        val section = sections.getOrNull(index) ?: return
        val targetPosition = adapter.indexOfSection(section)
        if (targetPosition < 0) {
            return
        }
        scrollingByUser = false
        requireBinding().recyclerView.stopScroll()
        (requireBinding().recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            layoutManager.scrollToPositionWithOffset(targetPosition, 0)
        }
    }

    private fun updateSections(items: List<IssuanceItem>) {
        // distinct keeps the order of first appearance. For example, items in sections A, A, B, C
        // give the tabs A, B, C.
        val nextSections = items.mapNotNull { item -> item.section }.distinct()
        // Identical sections skip the rebuild, so a refresh with the same sections keeps the
        // current tabs and selection.
        if (nextSections == sections) {
            return
        }
        sections = nextSections
        // The old helper is released before any new tabs are built.
        tabMediator?.release()
        tabMediator = null
        requireBinding().torteMexIssuanceTabs.visibility = if (nextSections.isEmpty()) View.GONE else View.VISIBLE
        if (nextSections.isEmpty()) {
            requireBinding().torteMexIssuanceTabs.removeAllTabs()
            return
        }
        bindTabs(nextSections)
    }

    /**
     * Selection and reselection both go to onSectionTabSelected, with the tab index used as an
     * index into sections.
     */
    private fun bindTabs(sections: List<IssuanceSection>) {
        val helper = TabBuilderFactory.create(this)
            .setTitles(sections.map(::sectionTitle))
            .setSelectedStyle(
                textColor = ResourceUtils.getColorCompat(requireContext(), ColorRes.tabSelectedText),
                textSize = ResourceUtils.dimenToDp(DimenRes.tabTextSize),
            )
            .setUnselectedStyle(
                textColor = ResourceUtils.getColorCompat(requireContext(), ColorRes.tabUnselectedText),
                textSize = ResourceUtils.dimenToDp(DimenRes.tabTextSize),
            )
            .setHorizontalPadding(ResourceUtils.dimenToPxSize(DimenRes.tabHorizontalPadding))
            .setTabMargin(ResourceUtils.dimenToPxSize(DimenRes.tabSpacing))
            .setOnTabSelectedListener(::onSectionTabSelected)
            .setOnTabReselectedListener(::onSectionTabSelected)
        requireBinding().torteMexIssuanceTabs.tabMode = TabLayout.MODE_SCROLLABLE
        helper.setupWithTitles(requireBinding().torteMexIssuanceTabs)
        tabMediator = helper
    }

    private fun sectionTitle(section: IssuanceSection): String = when (section) {
        is IssuanceSection.SectionType -> getString(section.titleRes)
        is IssuanceSection.InstitutionSection -> section.title
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> scrollingByUser = true
                RecyclerView.SCROLL_STATE_IDLE -> {
                    scrollingByUser = false
                }
            }
        }

        // Only user-driven scrolls move the tab. Jumps from tab taps leave the chosen tab selected
        // even if another section ends up first on screen.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (scrollingByUser) {
                syncTabWithScroll()
            }
        }
    }

    private fun syncTabWithScroll() {
        val layoutManager = requireBinding().recyclerView.layoutManager as? LinearLayoutManager ?: return
        // At the bottom of the list the last visible item decides the tab, so the final section can be selected.
        val position = when {
            // When the list is scrolled to the bottom and can still scroll up, the last visible
            // row is used. A list that fits on screen uses the first row.
            !requireBinding().recyclerView.canScrollVertically(1) &&
                requireBinding().recyclerView.canScrollVertically(-1) -> layoutManager.findLastVisibleItemPosition()
            else -> layoutManager.findFirstVisibleItemPosition()
        }
        val section = adapter.sectionAt(position) ?: return
        // A section that has no tab stops the sync.
        val sectionIndex = sections.indexOf(section)
            .takeIf { index -> index >= 0 }
            ?: return
        // The tab row is left alone when the matching tab is already selected.
        if (tabMediator?.getSelectedPosition() == sectionIndex) {
            return
        }
        tabMediator?.selectItem(sectionIndex, false)
    }

    /**
     * Releases the controllers and detaches the listeners and the adapter from the view.
     */
    override fun onDestroyView() {
        stateLayoutController?.release()
        stateLayoutController = null
        requireBinding().root.setOnRefreshListener(null)
        requireBinding().recyclerView.removeOnScrollListener(scrollListener)
        requireBinding().recyclerView.adapter = null
        tabMediator?.release()
        tabMediator = null
        // Clearing sections makes the next view rebuild its tabs, since updateSections otherwise
        // returns early on equal sections.
        sections = emptyList()
        super.onDestroyView()
    }

    private fun logMessage(message: String) {
        ToastHelper.showToast(message)
    }
}

/*
 * Shows a profile list split into sections for the TorteMex detail screen, with a tab row that
 * mirrors those sections. Content from the view model's contentState is built into items in
 * renderContent. The tabs are rebuilt only when the distinct section list changes. The items are
 * then submitted to the adapter, and a resolved state is passed to the page state controller.
 * Tapping a tab scrolls the list to that section's first row, and scrolling moves the tab
 * selection to follow the visible section. stateController is null until initView binds it, so
 * states arriving before then are dropped by the safe calls.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import app.keyboard.dimenToDp
import app.keyboard.dimenToPxSize
import app.keyboard.getColorCompat
import app.live.util.ToastHelper
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.databinding.FragmentTorteMexProfileBinding
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.resolveStateDefault
import overseas.bond.profile.BondProfileItem
import overseas.bond.profile.buildItems
import overseas.bond.profile.BondProfileSection
import overseas.bond.profile.TorteMexProfileAdapter
import overseas.bond2.TorteMexProfileSnapshot
import theme.ColorRes
import theme.DimenRes
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper

@StabilityInferred(parameters = 0)
internal class TorteMexProfileFragment :
    BaseBindingFragment<FragmentTorteMexProfileBinding, TorteMexProfileViewModel>() {

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access must not race across threads;
     * the model is created through the factory below on that first access.
     */
    override val viewModel: TorteMexProfileViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel()
    }

    private val sectionAdapter = TorteMexProfileAdapter()
    /**
     * Distinct sections in list order, so index i is the section shown by tab i; compared against
     * each new list to decide whether the tabs need rebuilding.
     */
    private var sections: List<BondProfileSection> = emptyList()

    /**
     * Null while there are no sections, and again after the view is destroyed.
     */
    private var tabMediator: TabLayoutHelper? = null
    private var stateController: PageStateController? = null

    // 监听 RecyclerView 滚动，同步 tab 选中状态。
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            syncTabWithScroll()
        }
    }

    override fun initData(isFirstRequest: Boolean) {
        // Called on every initData, whatever isFirstRequest is.
        viewModel.ensureLoaded()
    }

    override fun shouldNotifyVisibility(): Boolean = false
    override fun onBindData() {
        viewModel.toastEvent.collectFlowAction(::showToast)
        viewModel.contentState.collectFlowAction { state ->
            renderContent(state)
        }
        // Refresh progress goes to the controller's dispatch, apart from the body rendering that
        // renderContent does.
        viewModel.refreshState.collectFlowAction { state ->
            stateController?.dispatch(state)
        }
    }

    override fun initView() {
        stateController = requireBinding().root.bind()
        requireBinding().root.setOnRefreshListener {
            viewModel.refresh()
        }
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(requireBinding().recyclerView.context)
        requireBinding().recyclerView.adapter = sectionAdapter
        requireBinding().recyclerView.itemAnimator = null
        requireBinding().recyclerView.addOnScrollListener(scrollListener)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTorteMexProfileBinding =
        FragmentTorteMexProfileBinding.inflate(inflater, container, false)

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): TorteMexProfileViewModel =
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The host must be TorteMexDetailActivity, or this cast throws. The view
                    // model is built on that activity's bondViewModel.
                    val detailActivity = requireActivity() as TorteMexDetailActivity
                    return TorteMexProfileViewModel(detailActivity.bondViewModel) as T
                }
            }
        ).get(TorteMexProfileViewModel::class.java)

    private fun showToast(message: String) {
        ToastHelper.showToast(message)
    }

    private fun renderContent(state: PageState<TorteMexProfileSnapshot>) {
        // A state without a value renders as an empty list, and that emptiness is the predicate
        // given to resolveStateDefault.
        val list = state.value?.buildItems() ?: emptyList()
        val renderState = state.resolveStateDefault { list.isEmpty() }
        // Sections are updated before submitting, so the commit callback's syncTabWithScroll looks
        // up positions in the new tab set.
        updateSections(list)
        sectionAdapter.submitList(
            list,
            // 提交完成后同步 tab 选中状态。
            {
                // With no items the tabs were removed, so there is nothing to sync.
                if (list.isNotEmpty()) {
                    syncTabWithScroll()
                }
            }
        )
        stateController?.renderBody(renderState, onRetry = viewModel::retry)
    }

    private fun updateSections(items: List<BondProfileItem>) {
        // Items without a section are dropped, and distinct keeps first-occurrence order: sections
        // A, A, B, none, A give [A, B].
        val sectionList = items.mapNotNull { it.section }.distinct()
        // List equality is element by element, so the same sections in the same order keep the
        // existing tabs.
        if(sectionList == sections){
            // 分组未变化，无需重建 tabs
            return
        }
        sections = sectionList
        // The old helper is released before any new tabs are built or the row is hidden.
        tabMediator?.release()
        tabMediator = null
        requireBinding().torteMexProfileTabs.visibility = if (sectionList.isNotEmpty()) View.VISIBLE else View.GONE
        if (sectionList.isEmpty()) {
            requireBinding().torteMexProfileTabs.removeAllTabs()
            return
        }
        setupTabs(sectionList)
    }

    private fun setupTabs(sections: List<BondProfileSection>) {
        val tabHelper = TabBuilderFactory.create(this@TorteMexProfileFragment)
            // 标签标题来自 section。
            .setTitles(sections.map { getString(it.labelRes) })
            .setSelectedStyle(
                textColor = requireContext().getColorCompat(ColorRes.selectedText),
                textSize = dimenToDp(DimenRes.textSize),
            )
            .setUnselectedStyle(
                textColor = requireContext().getColorCompat(ColorRes.unselectedText),
                textSize = dimenToDp(DimenRes.textSize),
            )
            .setHorizontalPadding(dimenToPxSize(DimenRes.horizontalPadding))
            .setTabMargin(dimenToPxSize(DimenRes.tabMargin))
            .setOnTabSelectedListener { position ->
                onSectionTabSelected(position)
            }
            .setOnTabReselectedListener { position ->
                onSectionTabSelected(position)
            }
        tabHelper.setupWithTitles(requireBinding().torteMexProfileTabs)
        tabMediator = tabHelper
    }

    /** tab点击时滚动到对应的内容显示区域 */
    private fun onSectionTabSelected(position: Int) {
        // Positions outside the current sections are ignored.
        val section = sections.getOrNull(position) ?: return
        val sectionIndex = sectionAdapter.indexOfSection(section)
        if (sectionIndex < 0) {
            return
        }
        // Stopping the current scroll first keeps a fling from carrying the list past the jump;
        // offset 0 puts the section's row at the top.
        requireBinding().recyclerView.stopScroll()
        (requireBinding().recyclerView.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(sectionIndex, 0)
    }

    /** 随着滑动，改变tab选中状态*/
    private fun syncTabWithScroll() {
        val layoutManager = requireBinding().recyclerView.layoutManager as? LinearLayoutManager
            ?: return
        // At the bottom, meaning the list can scroll up but not down, the last visible row is used
        // so a short final section can still get its tab. A list that fits on screen cannot scroll
        // either way, so it uses the first visible row.
        val position = if (!requireBinding().recyclerView.canScrollVertically(1) && requireBinding().recyclerView.canScrollVertically(-1)) {
            layoutManager.findLastVisibleItemPosition()
        } else {
            layoutManager.findFirstVisibleItemPosition()
        }
        // Rows with no section leave the selection unchanged.
        val section = sectionAdapter.sectionAt(position) ?: return
        val sectionPosition = sections.indexOf(section)
        if (sectionPosition < 0) return
        // Skips reselecting the tab that is already selected.
        if(tabMediator?.getSelectedPosition() == sectionPosition){
            return
        }
        tabMediator?.selectItem(sectionPosition, false)
    }

    /**
     * The binding is still needed for these steps, so they run before super.onDestroyView;
     * clearing sections makes the next view rebuild its tabs.
     */
    override fun onDestroyView() {
        stateController?.release()
        stateController = null
        requireBinding().root.setOnRefreshListener(null)
        requireBinding().recyclerView.removeOnScrollListener(scrollListener)
        requireBinding().recyclerView.adapter = null
        tabMediator?.release()
        tabMediator = null
        sections = emptyList()
        super.onDestroyView()
    }
}

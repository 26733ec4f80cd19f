/*
 * Shows the capital NCD list as category sections under a row of category tabs, with a pinned
 * header view (`sixthLayout`) that holds due-date tags and a summary title. State flows one way:
 * `NcdViewModel` emits `NcdUiState`, `renderState` applies it, and `submitRows` hands the rows to
 * the adapter, whose commit callback runs `onStateChanged` to scroll to the requested category.
 * User actions flow back the other way: tab taps, scrolling, the title click and pull-to-refresh
 * all become view-model calls. Two flags keep the directions from feeding each other:
 * `programmaticScroll` stops scroll-driven category selection during code-started smooth scrolls,
 * and `tabStateUpdating` stops tab callbacks while tabs are synced to the state. `initView` must
 * run before any rendering, because it creates `mAdapter`, `layoutManager` and the tabs.
 */
package com.melretra.qeubee.mobile.market.ui.capital

import app.activation.ActivationReason
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.activation.PageWorkState
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.databinding.FragmentCapitalNcdBinding
import com.melretra.qeubee.mobile.market.ui.capital.bean.NMItemBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.NcdMatrixResBean
import com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel.NcdViewModel
import com.melretra.qeubee.ui.adapter.recycle.SmoothScrollLayoutManager
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateController
import app.ncd.NcdDueDate
import app.util3.HolidayTagBinder
import app.market.list.NcdMatrixAdapter
import ncd.detail.NcdDetailDialog
import app.ncd2.resolveTag
import app.ncd2.NcdCategoryUiItem
import app.ncd2.NcdUiState
import com.scwang.smart.refresh.header.ClassicsHeader
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.keyboard.ResourceUtils
import app.util.SessionManager
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper
import tabs.IdRes
import app.live.util.ToastHelper

class NcdFragment : BaseLazyVBFragment<FragmentCapitalNcdBinding, NcdViewModel>() {
    fun requireViewModel(): NcdViewModel {
        return viewModel
    }
    /**
     * Created in `initView`; `renderState`, `submitRows` and the scroll listener all read it, so
     * they must not run before the view is initialised.
     */
    lateinit var mAdapter: NcdMatrixAdapter
    /**
     * The `locateRequest` value for which a category scroll was last started; `initView` resets it
     * to 0 so a recreated view scrolls again for the current request.
     */
    var lastDisplayedVersion = 0L
    lateinit var layoutManager: LinearLayoutManager
    /**
     * True from the start of a code-triggered smooth scroll until 1000 ms later, or until the
     * title is clicked or the binding is destroyed. While it is true, scroll callbacks do not
     * select categories, so passing through other sections does not change the selection.
     */
    var programmaticScroll = false
    /**
     * The `showingFocus` value last applied by `onStateChanged`; it is null until the first
     * commit, and `updateTitle` does nothing while it differs from the current state.
     */
    var lastExpanded: Boolean? = null
    /**
     * Set only inside `applyTabSelection`, so that `onNcdTabSelected` ignores tab selections made
     * by the code itself.
     */
    var tabStateUpdating = false
    internal var tabIndicatorTask: TabLayoutHelper? = null
    var pageStateHelper: PageStateController? = null
    /**
     * The provider is scoped to this fragment, so it returns the stored instance when there is one
     * and calls the argument-less factory otherwise. `NONE` skips locking, so the first access
     * must not race across threads.
     */
    override val viewModel: NcdViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val viewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    NcdViewModel() as T
            },
        )[NcdViewModel::class.java]

        viewModel
    }

    /**
     * Read from the latest state on each access. Indexes into this list are treated as tab indexes
     * because `bindCategoryTabs` builds the tabs from the same list.
     */
    val categories: List<NcdCategoryUiItem>
        get() = requireViewModel().state.value.categories

    override fun onPrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    /**
     * When the view is gone, it pushes a default work state and skips rendering. Otherwise it
     * forwards the state and re-renders, so a state skipped by the observer while visible work was
     * not allowed is applied once that work is allowed again.
     */
    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        if (signal.source == ActivationReason.VIEW_DESTROYED || binding == null) {
            viewModel.updatePageWorkState(PageWorkState())
            return
        }

        viewModel.updatePageWorkState(state)
        if (state.visibleWorkAllowed) {
            renderState(viewModel.state.value)
        }
    }

    /**
     * Closes any open detail dialog before the view goes away; `dismissAllowingStateLoss` also
     * works after the instance state has been saved.
     */
    override fun onDestroyView() {
        childFragmentManager.findFragmentByTag("NcdDetailDialog")?.let {
            (it as? DialogFragment)?.dismissAllowingStateLoss()
        }
        super.onDestroyView()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentCapitalNcdBinding =
        FragmentCapitalNcdBinding.inflate(inflater, container, false)

    /**
     * Stops any running smooth scroll and releases the tab and page-state helpers before base
     * cleanup, so no scroll callback or helper keeps using the old binding.
     */
    override fun onBindingDestroy(binding: FragmentCapitalNcdBinding) {
        programmaticScroll = false
        binding.rvNcd.stopScroll()
        tabIndicatorTask?.release()
        tabIndicatorTask = null
        pageStateHelper?.release()
        pageStateHelper = null
        super.onBindingDestroy(binding)
    }

    override fun initData(isFirstRequest: Boolean) {
        requireViewModel().loadIfNeeded()
    }

    /**
     * Resets the per-view trackers so that a new view applies the expansion scroll and the locate
     * scroll again.
     */
    override fun initView() {
        lastDisplayedVersion = 0L
        lastExpanded = null
        programmaticScroll = false
        requireBinding().refresh
            .setRefreshHeader(
                ClassicsHeader(requireActivity())
                    .setPrimaryColor(resources.getColor(ColorIds.refreshHeaderPrimary, null))
                    .setAccentColor(resources.getColor(ColorIds.refreshHeaderAccent, null)),
            )
        // Pull-to-refresh only asks the view model to refresh; the result comes back through
        // `state` and `renderState`.
        requireBinding().refresh.setOnRefreshListener { requireViewModel().refresh() }
        // This controller later renders the body and refresh states in `renderState`.
        pageStateHelper = requireBinding().refresh.bind()
        layoutManager = SmoothScrollLayoutManager(requireActivity())
        requireBinding().rvNcd.layoutManager = layoutManager
        mAdapter = NcdMatrixAdapter()
        mAdapter.setListener(
            object : NcdMatrixAdapter.ItemClickListener {
                override fun onItemClick(bean: NMItemBean) {
                    // A click only requests quote data; the dialog opens later, when `detailEvent`
                    // emits.
                    bean.let { requireViewModel().requestQuoteInfo(it) }
                }
            },
        )
        requireBinding().rvNcd.adapter = mAdapter
        // With no item animator, changes from `submitList` are drawn without animation, so item
        // positions read in `onScrolled` come from the settled layout.
        requireBinding().rvNcd.itemAnimator = null
        requireBinding().rvNcd.addOnScrollListener(createScrollListener())
        // Tabs are built once per view from the categories present at this point; the initial
        // selection comes from `selectedCategoryKey`.
        bindCategoryTabs(requireViewModel().state.value.categories)
        // Cancels any scroll and clears `programmaticScroll`, restores the pinned header to its
        // resting margin, and then lets the view model choose the default focus; the list follows
        // the state it emits.
        requireBinding().titleText.setOnClickListener {
            requireBinding().rvNcd.stopScroll()
            programmaticScroll = false
            (requireBinding().sixthLayout.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.topMargin = 0
                requireBinding().sixthLayout.layoutParams = it
            }
            requireViewModel().selectDefaultFocus()
        }
        if (SessionManager.isLoggedIn()) {
            ToastHelper.showToastWithIcon(resources.getString(StringIds.ncdNotice), Gravity.CENTER)
        }
    }

    override fun onPageActivated(context: PageActivationContext) {
        requireViewModel().refreshOnPageActive()
    }

    /**
     * States and detail events arriving while visible work is not allowed are dropped here;
     * `onWorkStateChanged` re-renders the latest state once that work is allowed.
     */
    override fun onBindData() {
        requireViewModel().toastEvent.collectForeverFlowAction { it?.let(ToastHelper::showToast) }
        requireViewModel().state.observeStateWithBinding { state ->
            if (state != null && currentState().visibleWorkAllowed) {
                renderState(state)
            }
        }
        requireViewModel().detailEvent.collectForeverFlowAction {
            if (it == null || !currentState().visibleWorkAllowed) return@collectForeverFlowAction

            NcdDetailDialog.show(
                fragmentManager = childFragmentManager,
                item = it.item,
                quoteItems = it.quoteItems.toList(),
                term = it.term,
                dueDateCell = it.dueDateCell,
            )
        }
    }

    /**
     * Hides the header without freeing its space unless the body is a non-empty content list. It
     * then syncs the tabs, page body, refresh indicator and due dates. Content and empty bodies
     * replace the rows; error, permission-denied and loading bodies leave the adapter's current
     * rows in place.
     */
    fun renderState(state: NcdUiState) {
        val contentState = state.body as? PageState2.ContentState
        val hasContent = (contentState?.value as? List<*>)?.isNotEmpty() == true
        requireBinding().sixthLayout.visibility = if (hasContent) View.VISIBLE else View.INVISIBLE
        applyTabSelection(state)
        pageStateHelper?.let {
            it.renderBody(
                state = state.body,
                onRetry = requireViewModel()::refresh,
            )
        }
        pageStateHelper?.dispatch(state.refreshState)

        state.dueDate?.let(::showDueDates)

        when (val body = state.body) {
            is PageState2.ContentState -> submitRows(
                state = state,
                rows = body.value as List<NcdMatrixResBean>,
            )

            is PageState2.EmptyState -> submitRows(
                state = state,
                rows = body.value as List<NcdMatrixResBean>,
            )

            PageState2.ErrorState,
            PageState2.PermissionDeniedState,
            PageState2.LoadingState,
                -> Unit
        }
    }

    /**
     * The commit callback runs after the adapter has applied `rows`, so indexes used in
     * `onStateChanged` match the new list. The captured binding lets that callback detect a
     * recreated view.
     */
    fun submitRows(state: NcdUiState, rows: List<NcdMatrixResBean>) {
        val binding = requireBinding()
        mAdapter.submitList(rows) {
            onStateChanged(binding, state)
        }
    }

    /**
     * Drops stale commits: a different binding, or a `showingFocus` that has changed since this
     * state. Entering focus scrolls to the top once. For example, with `lastExpanded` null and
     * focus true, `expandedChanged` is true, so the list goes to row 0 and the title uses position
     * 0. A later focus state finds `lastExpanded` true and does neither.
     */
    fun onStateChanged(binding: FragmentCapitalNcdBinding, state: NcdUiState) {
        if (binding !== this.binding) return
        val currentState = viewModel.state.value
        if (currentState.showingFocus != state.showingFocus) return

        val expandedChanged = state.showingFocus && lastExpanded != true
        lastExpanded = state.showingFocus
        if (expandedChanged) {
            binding.rvNcd.scrollToPosition(0)
        }

        updateTitle(0.takeIf { expandedChanged })
        // Recomputes the title after the next layout pass, when visible positions reflect the
        // submitted rows.
        binding.rvNcd.post {
            if (this.binding === binding) {
                updateTitle()
            }
        }

        // Category locating applies only outside focus mode.
        if (state.showingFocus) {
            return
        }

        // Scrolls only if this state's request is still the latest and has not been handled yet.
        // For example, with `lastDisplayedVersion` 3 and a request of 4, it scrolls once and
        // records 4, and a later commit carrying 4 does nothing.
        if (currentState.locateRequest == state.locateRequest && lastDisplayedVersion != state.locateRequest) {
            lastDisplayedVersion = state.locateRequest
            val index = mAdapter.indexOfTag(state.selectedCategoryKey)
            // The request counts as handled even when the adapter has no row for the key.
            if (index < 0) return

            // Scroll callbacks are suppressed for 1000 ms while the smooth scroll passes through
            // other sections.
            programmaticScroll = true
            binding.rvNcd.smoothScrollToPosition(index)
            postDelayedWithBinding(binding.rvNcd, 1000L) {
                programmaticScroll = false
            }
        }
    }

    /**
     * Both select and reselect go to `onNcdTabSelected`. When `selectedCategoryKey` matches no
     * category, `indexOfFirst` returns -1, which is raised to tab 0.
     */
    fun bindCategoryTabs(categories: List<NcdCategoryUiItem>) {
        tabIndicatorTask?.release()
        val tabHelper =
            TabBuilderFactory.create(this)
                .setTitles(categories.map(NcdCategoryUiItem::title))
                .setTabMargin(resources.getDimensionPixelSize(DrawableIds.tabSpacing))
                .setSelectedStyle(
                    resources.getColor(ColorIds.tabSelectedText, null),
                    ResourceUtils.dimenToDp(DrawableIds.tabTextSize),
                    ResourceIdsMain.tabSelectedBackground,
                    false,
                )
                .setUnselectedStyle(
                    resources.getColor(ColorIds.tabNormalText, null),
                    ResourceUtils.dimenToDp(DrawableIds.tabTextSize),
                    ResourceIdsMain.tabNormalBackground,
                    false,
                )
                .setOnTabSelectedListener(::onNcdTabSelected)
                .setOnTabReselectedListener(::onNcdTabSelected)
        tabHelper.setupWithTitles(
            requireBinding().tabLayout,
            categories.indexOfFirst { it.key == requireViewModel().state.value.selectedCategoryKey }
                .coerceAtLeast(0),
        )

        applyTabTextStyles()
        tabIndicatorTask = tabHelper
    }

    /**
     * Tabs without a custom view, a title `TextView` or `FrameLayout` params are skipped. An empty
     * tooltip and disabled long-click keep a tooltip from appearing on long press.
     */
    fun applyTabTextStyles() {
        val textHeight = resources.getDimensionPixelSize(DrawableIds.tabTextHeight)
        for (index in 0 until requireBinding().tabLayout.tabCount) {
            val tab = requireBinding().tabLayout.getTabAt(index) ?: continue
            val customView = tab.customView ?: continue
            val textView = customView.findViewById<TextView>(IdRes.tabTitle) ?: continue
            val params = textView.layoutParams as? FrameLayout.LayoutParams ?: continue
            params.height = textHeight
            params.gravity = Gravity.CENTER
            textView.layoutParams = params
            textView.gravity = Gravity.CENTER
            tab.view.isLongClickable = false
            tab.view.tooltipText = ""
        }
    }

    /**
     * Both callbacks work on the first completely visible position. Any exception thrown inside
     * `runCatching` is caught and dropped.
     */
    fun createScrollListener(): RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only when scrolling stops and the user, not the code, moved the list
                // outside focus mode.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || programmaticScroll || requireViewModel().state.value.showingFocus) return

                runCatching {
                    val targetPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // Only positions for which `hasPosition` is false select a category here,
                    // using that item's tag, or an empty tag when there is no item.
                    if (mAdapter.hasPosition(targetPosition)) return
                    scrollToCategory(mAdapter.items.getOrNull(targetPosition)?.tag ?: "")
                }
            }

            // When `hasPosition` holds for the first fully visible item, that item's top drives
            // the pinned header and the selected category; otherwise the header margin goes back
            // to 0. The title is recomputed either way.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                runCatching {
                    val targetPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (mAdapter.hasPosition(targetPosition)) {
                        val targetView = recyclerView.findViewHolderForAdapterPosition(targetPosition)
                            ?.itemView
                            ?: return

                        val layoutParams =
                            requireBinding().sixthLayout.layoutParams as ViewGroup.MarginLayoutParams
                        val offsetTop = resources.getDimensionPixelSize(DrawableIds.stickyOffset)

                        // Push the pinned header up while the next section header approaches it
                        if (targetView.top <= offsetTop) {
                            // The item's own category is selected only once its top is within
                            // `tabBarHeight`.
                            if (targetView.top <= resources.getDimensionPixelSize(DrawableIds.tabBarHeight) &&
                                !programmaticScroll &&
                                !requireViewModel().state.value.showingFocus
                            ) {
                                scrollToCategory(mAdapter.tagAt(targetPosition))
                            }
                            layoutParams.topMargin = if (targetView.top == 0) {
                                0
                            } else {
                                targetView.top - resources.getDimensionPixelSize(DrawableIds.stickyOffset)
                            }
                        } else {
                            layoutParams.topMargin = 0
                            if (!programmaticScroll && !requireViewModel().state.value.showingFocus) {
                                // Below the offset, the item before it sets the category; at
                                // position 0 the index is -1, `getOrNull` gives null, and the tag
                                // is empty.
                                scrollToCategory(mAdapter.items.getOrNull(targetPosition - 1)?.tag ?: "")
                            }
                        }

                        requireBinding().sixthLayout.layoutParams = layoutParams
                    } else {
                        val layoutParams =
                            requireBinding().sixthLayout.layoutParams as ViewGroup.MarginLayoutParams
                        if (layoutParams.topMargin != 0) {
                            layoutParams.topMargin = 0
                            requireBinding().sixthLayout.layoutParams = layoutParams
                        }
                    }
                    updateTitle()
                }
            }
        }

    /**
     * A tap selects the category's key in the view model; invalid indexes are ignored.
     */
    fun onNcdTabSelected(index: Int) {
        if (tabStateUpdating) return
        categories.getOrNull(index)?.let { requireViewModel().selectCategory(it.key) }
    }

    /**
     * Ignores unknown indexes and keys that are already selected. The selection is posted, so the
     * binding, focus mode and `programmaticScroll` are checked again on the next frame before it
     * is applied.
     */
    fun scrollToTabPosition(index: Int) {
        val title = categories.getOrNull(index)?.key ?: return
        if (requireViewModel().state.value.selectedCategoryKey == title) return
        val binding = requireBinding()
        binding.rvNcd.post {
            if (this.binding !== binding || requireViewModel().state.value.showingFocus || programmaticScroll) return@post
            requireViewModel().selectCategory(title, syncTab = false)
        }
    }

    /**
     * Maps a row tag to its category index; a tag with no category does nothing.
     */
    fun scrollToCategory(title: String) {
        val index = categories.indexOfFirst { it.key == title }
        if (index < 0) return
        scrollToTabPosition(index)
    }

    /**
     * Binds the five due-date cells of `dueDate` to their tag views inside the pinned header.
     */
    fun showDueDates(dueDate: NcdDueDate) {
        HolidayTagBinder.bind(
            tagLayout = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateOneMonthLayout),
            tagValueView = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateOneMonthText),
            cell = dueDate.oneMonth,
        )
        HolidayTagBinder.bind(
            tagLayout = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateThreeMonthLayout),
            tagValueView = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateThreeMonthText),
            cell = dueDate.threeMonth,
        )
        HolidayTagBinder.bind(
            tagLayout = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateSixMonthLayout),
            tagValueView = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateSixMonthText),
            cell = dueDate.sixMonth,
        )
        HolidayTagBinder.bind(
            tagLayout = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateNineMonthLayout),
            tagValueView = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateNineMonthText),
            cell = dueDate.nineMonth,
        )
        HolidayTagBinder.bind(
            tagLayout = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateOneYearLayout),
            tagValueView = requireBinding().sixthLayout.findViewById(ResourceIds2.dueDateOneYearText),
            cell = dueDate.oneYear,
        )
    }

    /**
     * The title view shows as selected exactly when focus mode is on, and in that mode no category
     * tab is highlighted.
     */
    fun applyTabSelection(state: NcdUiState) {
        requireBinding().titleText.isSelected = state.showingFocus
        requireBinding().titleText.setTextColor(
            resources.getColor(
                if (state.showingFocus) ColorIds.tabSelectedText else ColorIds.tabNormalText,
                null,
            ),
        )
        requireBinding().titleText.setBackgroundResource(
            if (state.showingFocus) ResourceIdsMain.tabSelectedBackground else ResourceIdsMain.tabNormalBackground,
        )

        // Suppress tab callbacks while the tabs are synced to the state
        tabStateUpdating = true
        // Outside focus mode, the tab for `selectedCategoryKey` is selected when it is not
        // already; an unknown key leaves the tab selection unchanged.
        if (!state.showingFocus) {
            val selectedIndex = categories.indexOfFirst { it.key == state.selectedCategoryKey }
            if (selectedIndex >= 0 && requireBinding().tabLayout.selectedTabPosition != selectedIndex) {
                requireBinding().tabLayout.getTabAt(selectedIndex)?.select()
            }
        }

        for (index in 0 until requireBinding().tabLayout.tabCount) {
            val customView = requireBinding().tabLayout.getTabAt(index)?.customView ?: continue
            val textView = customView.findViewById<TextView>(IdRes.tabTitle) ?: continue
            // A tab is highlighted only outside focus mode and only when its category key equals
            // `selectedCategoryKey`.
            val selected = !state.showingFocus && categories[index].key == state.selectedCategoryKey
            textView.setTextColor(
                resources.getColor(
                    if (selected) ColorIds.tabSelectedText else ColorIds.tabNormalText,
                    null,
                ),
            )
            textView.setBackgroundResource(
                if (selected) ResourceIdsMain.tabSelectedBackground else ResourceIdsMain.tabNormalBackground,
            )
        }
        tabStateUpdating = false
    }

    /**
     * Does nothing until `onStateChanged` has recorded the current `showingFocus`. The position
     * comes from `targetPosition`, else the first completely visible row, else the first visible
     * row raised to 0. An explicit target counts as having a top of 0. The tag resolved from the
     * rows sets the summary text, which is empty when no category matches.
     */
    fun updateTitle(targetPosition: Int? = null) {
        if (lastExpanded != viewModel.state.value.showingFocus) return

        val position = targetPosition
            ?: layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it >= 0 }
            ?: layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
        val firstItemTop = targetPosition?.let { 0 }
            ?: layoutManager.findViewByPosition(position)?.top
            ?: 0
        val title = mAdapter.items.resolveTag(
            position,
            firstItemTop,
            resources.getDimensionPixelSize(DrawableIds.tabBarHeight),
        )

        val summary = categories
            .firstOrNull { it.key == title }
            ?.title
            .orEmpty()

        requireBinding().summaryText.text = summary
    }
}

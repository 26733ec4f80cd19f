/*
 * Shows one list of rows per term tab, with each tab backed by its own StickyHeaderView stacked in
 * one frame, a page-state wrapper with pull-to-refresh, and a date title. initView builds the tabs
 * and header views in termLabels order, so a tab position is also an index into termViews and into
 * the view model's selected term. Observers on queryDate, holidays and idp drive two methods:
 * updateRefreshState picks the body state, and refreshTermContent pushes rows into the selected
 * header through RenderCache. A PeriodicLoop set with 30_000 ms values re-queries the date while
 * visible work is allowed. Page activation, work-state changes and view teardown start or stop
 * that loop.
 */
package com.melretra.qeubee.mobile.market.ui.capital

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.melretra.base.http.resp.NcdDepositQueryResp
import com.melretra.qeubee.mobile.databinding.FragmentCapitalIdpBinding
import com.melretra.qeubee.mobile.market.ui.capital.viewModel.IdpViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import app.config.EnvironmentSwitcher
import rc.DateFormatter
import v6.DensityUtils
import app.paging.RefreshState
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.activation.PageWorkState
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import app.loop.SyncReasons
import app.live.util.ToastHelper
import app.ui.mask.StickyHeaderView
import com.blankj.utilcode.util.LogUtils
import java.util.LinkedHashMap

class IdpFragment : BaseLazyVBFragment<FragmentCapitalIdpBinding, IdpViewModel>() {

    /**
     * Created lazily without synchronization, so it must only be touched from the main thread; the
     * factory builds an IdpViewModel when the provider has none stored.
     */
    override val viewModel: IdpViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory()).get(IdpViewModel::class.java)
    }

    companion object

    // 存期标签（第一个为“默认”，其他为时间范围）
    private val termLabels = listOf("默认", "1-14D", "1-3M", "4-6M", "7-9M", "10-12M")
    private var tabChangeListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Holds one header view per termLabels entry, in tab order; it is filled in initView and
     * emptied on view destroy so a rebuilt view starts fresh.
     */
    private val termViews: MutableList<StickyHeaderView> = mutableListOf()
    private val renderCache = RenderCache()
    private var refreshController: PageStateController? = null
    /**
     * Set when a pull-to-refresh starts and cleared only in refreshStateIfIdle or on view destroy;
     * while it is true, further pulls are ignored.
     */
    private var refreshing: Boolean = false
    private val pollScope = LoopKeys.create(this)
    // 定时查询当前日期，仅在页面可见时发起请求
    private val datePoller = PeriodicLoop(
        pollScope.loopKey(),
        30_000L,
        30_000L,
        logger = { LogUtils.iTag("IdpFragment", it) },
        task = {
            if (currentState().visibleWorkAllowed) {
                // The loop can keep firing after the page stops being visible until stop is
                // called, so each tick re-checks the work state before querying.
                viewModel.queryCurrentDate()
            }
        },
    )

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCapitalIdpBinding {
        return FragmentCapitalIdpBinding.inflate(inflater, container, false)
    }

    override fun onBindingDestroy(binding: FragmentCapitalIdpBinding) {
        // Releases everything tied to this view instance. Clearing renderCache matters because the
        // next view gets new StickyHeaderViews, and a stale entry holding the same response would
        // skip rendering into them.
        datePoller.stop("idp_destroy_view")
        refreshing = false
        binding.refresh.setOnRefreshListener(null)
        refreshController?.release()
        refreshController = null
        tabChangeListener?.let {
            binding.tabLayout.removeOnTabSelectedListener(it)
        }
        tabChangeListener = null
        termViews.clear()
        renderCache.clear()
        super.onBindingDestroy(binding)
    }

    override fun initData(isFirstRequest: Boolean) {
        viewModel.loadInitial()
    }

    override fun onBindData() {
        viewModel.queryDate.observeStateWithBinding { date ->
            if (currentState().visibleWorkAllowed && !date.isNullOrEmpty()) {
                val displayTime = DateFormatter.format(date, "MM/dd")
                titleText.text = displayTime
                // A date has arrived, so polling may begin; scheduleDatePoll ignores the call if
                // the loop is already running.
                scheduleDatePoll("query_date_ready")
            }
            if (currentState().visibleWorkAllowed) {
                updateRefreshState()
            }
        }
        viewModel.holidays.observeStateWithBinding {
            if (currentState().visibleWorkAllowed) {
                updateRefreshState()
                // Holiday changes can end a running pull-to-refresh, so the refresh indicator is
                // re-checked here as well as in refreshTermContent.
                refreshStateIfIdle()
            }
        }
        viewModel.idp.observeStateWithBinding { state ->
            if (!currentState().visibleWorkAllowed) return@observeStateWithBinding
            refreshTermContent()
            // Polling starts only once idp is in neither LoadedState nor IdleState; in those two
            // states the loop is left as it is.
            if (state !is PageState.LoadedState && state !is PageState.IdleState) {
                scheduleDatePoll("idp_settled")
            }
        }
    }

    override fun initView() {
        // Cleared first because initView runs for each new view, and the list must line up
        // one-to-one with the tabs created below.
        termViews.clear()
        val binding = requireBinding()
        val selectedIndex = viewModel.selectedTermIndex.value
        refreshController = binding.refresh.bind(
            loadingIndicatorDisplayPolicy = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE
        )
        binding.refresh.setOnRefreshListener {
            // Keeps refresh requests from stacking while one is still pending.
            if (refreshing) return@setOnRefreshListener
            refreshing = true
            refreshController?.dispatch(RefreshState.REFRESHING)
            viewModel.refresh()
        }
        // 动态添加 tab，并为每个 tab 创建对应的 StickyHeaderView
        termLabels.forEachIndexed { index, title ->
            val tab = binding.tabLayout.newTab()
            // The listener is attached only after all tabs exist, so this initial selection fires
            // no callback; that is why the initial text color and header visibility are set by
            // hand below.
            binding.tabLayout.addTab(tab, index == selectedIndex)

            // 自定义 Tab 视图，设置内边距
            val tabView = LayoutInflater.from(requireContext())
                .inflate(com.melretra.qeubee.mobile.R.layout.tab_item_idp, tab.parent, false)
            val textView: TextView = tabView.findViewById(com.melretra.qeubee.mobile.R.id.title_text)
            textView.text = title
            textView.setPadding(
                DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(3.0f),
                DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(3.0f)
            )
            textView.setTextColor(resources.getColor(if (index == selectedIndex) com.melretra.qeubee.mobile.R.color.colorTextBlack else com.melretra.qeubee.mobile.R.color.colorTextGray , null))
            textView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
            tab.customView = tabView

            val context = binding.tabLayout.context
            val sticky = StickyHeaderView(context, null)
            termViews.add(sticky)
            binding.frameLayout.addView(sticky)
            // INVISIBLE rather than GONE keeps every header measured and laid out in the shared
            // frame, so switching tabs only toggles visibility.
            sticky.visibility = if (index == selectedIndex) View.VISIBLE else View.INVISIBLE
        }

        val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    ToastHelper.logInfo("onTabSelected...")
                    // 高亮标题文本
                    tab?.customView?.findViewById<TextView>(com.melretra.qeubee.mobile.R.id.title_text)?.apply {
                        setTextColor(this@IdpFragment.resources.getColor(com.melretra.qeubee.mobile.R.color.colorTextBlack , null))
                    }

                    tab?.view?.isLongClickable = false

                    // 仅显示选中 tab 对应的 StickyHeaderView，其余设置为不可见
                    for (i in 0 until termViews.size) {
                        // Relies on tab position matching the termViews index; a null tab hides
                        // every header.
                        termViews[i].visibility = if (tab != null && i == tab.position) View.VISIBLE else View.INVISIBLE
                    }
                    tab?.let {
                        // Content is re-rendered only when selectTerm returns true.
                        if (viewModel.selectTerm(it.position)) {
                            refreshTermContent()
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(com.melretra.qeubee.mobile.R.id.title_text)?.apply {
                        setTextColor(this@IdpFragment.resources.getColor(com.melretra.qeubee.mobile.R.color.colorTextGray , null))
                    }
                    tab?.view?.isLongClickable = false
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // do nothing
                }
            }
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
        tabChangeListener = tabSelectedListener

        // 延迟设置各 tab 的间距
        postDelayedWithBinding(binding.tabLayout, 100L) {
            // Assumes the tab strip is the TabLayout's first child; runCatching drops any cast or
            // lookup failure, which leaves the default spacing.
            runCatching {
                for (i in 0 until tabLayout.tabCount) {
                    val tabAt = tabLayout.getTabAt(i)
                    // 获取 tab 在 ViewGroup 中的实际子 View
                    val tabGroup = tabLayout.getChildAt(0) as ViewGroup
                    val child = tabGroup.getChildAt(i)
                    val lp = child.layoutParams as ViewGroup.MarginLayoutParams
                    // The first tab gets no left margin and each later tab gets 8dp, so gaps
                    // appear only between tabs.
                    lp.leftMargin = if (i == 0) 0 else DensityUtils.dpToPx(8.0f)
                    child.layoutParams = lp
                    child.requestLayout()
                    // 禁止 tab 长按（用于 Tab.view 层面）
                    tabAt?.view?.isLongClickable = false
                }
            }
        }
        // 内容受限时弹出提示
        if (EnvironmentSwitcher.isRestricted()) {
            // The toast is shown each time the view is built while restricted; updateRefreshState
            // renders the empty body for the same condition.
            val tips = resources.getString(com.melretra.qeubee.mobile.R.string.idp_restricted_tips)
            ToastHelper.showToastWithIcon(tips, Gravity.CENTER)
        }
        // Renders an initial body state before any observer has fired.
        updateRefreshState()
    }

    override fun onPrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        when {
            state.visibleWorkAllowed -> {
                // Becoming visible again renders whatever arrived while hidden, because the
                // observers skip work when visible work is not allowed.
                refreshTermContent()
                scheduleDatePoll("work_state:${signal.reason}")
            }
            else -> datePoller.stop(SyncReasons.hostChangedReason(signal.reason))
        }
    }

    override fun onPageActivated(context: PageActivationContext) {
        viewModel.refreshOnPageActive()
        scheduleDatePoll("idp_active")
    }

    override fun onPageDeactivated(context: PageActivationContext) {
        datePoller.stop("idp_inactive")
    }

    /**
     * Ends a pull-to-refresh only when neither holidays nor idp is in LoadedState; if either one
     * is, refreshing stays true and further pulls stay ignored. Does nothing when no refresh is
     * running.
     */
    fun refreshStateIfIdle() {
        if (!refreshing) return
        val dateBlocking = viewModel.holidays.value is PageState.LoadedState
        val listBlocking = viewModel.idp.value is PageState.LoadedState
        if (!dateBlocking && !listBlocking) {
            refreshing = false
            refreshController?.dispatch(RefreshState.IDLE)
        }
    }

    /**
     * 刷新当前存期对应的 sticky header 行数据（按索引缓存，数据未变化时不重复渲染）。
     */
    private fun refreshTermContent() {
        if (!currentState().visibleWorkAllowed) return
        updateRefreshState()
        // 同步标题时间（如果 queryDate 已有值）
        viewModel.queryDate.value?.let { date ->
            if (date.isNotEmpty()) {
                requireBinding().titleText.text = DateFormatter.format(date, "MM/dd")
            }
        }
        val state = viewModel.idp.value
        val resp = state.value
        val selectedIndex = viewModel.selectedTermIndex.value
        val term = termViews.getOrNull(selectedIndex)
        // Renders when the selected header exists and either a response is present or the state is
        // not LoadedState, for example loading with no response yet.
        if (term != null && (resp != null || state !is PageState.LoadedState)) {
            renderCache.render(selectedIndex, resp) {
                // A response whose map is null or empty yields no rows; otherwise the view model
                // supplies the rows for the selected term.
                val rows = if (!resp?.map.isNullOrEmpty()) {
                    viewModel.selectedRows()
                } else {
                    emptyList()
                }
                term.setData(rows)
            }
        }
        // Re-checked after rendering so a pending pull-to-refresh can finish.
        refreshStateIfIdle()
    }

    private fun retryPage() {
        // Shows loading immediately instead of waiting for the view model's state to change.
        refreshController?.renderBody(PageState2.LoadingState)
        viewModel.refresh()
    }

    // 根据受限状态、列表与节假日的加载状态决定页面主体的展示
    private fun updateRefreshState() {
        // Checks run in priority order. Example: not restricted, idp in IdleState, holidays in
        // RefreshingState and a null queryDate gives EmptyState; the same case with a date gives
        // LoadingState.
        val renderState = if (EnvironmentSwitcher.isRestricted()) {
            PageState2.EmptyState(Unit)
        } else if (viewModel.idp.value !is PageState.IdleState) {
            // Once idp leaves IdleState it alone decides the body, and an empty map counts as
            // empty content.
            PageStateMapper.resolveState(viewModel.idp.value, PageStatePolicy.default()) { it.map.isEmpty() }
        } else if (viewModel.holidays.value is PageState.ErrorState) {
            PageState2.ErrorState
        } else if (viewModel.holidays.value is PageState.RefreshingState) {
            if (viewModel.queryDate.value.isNullOrEmpty()) {
                PageState2.EmptyState(Unit)
            } else {
                PageState2.LoadingState
            }
        } else {
            PageState2.LoadingState
        }
        refreshController?.renderBody(renderState, onRetry = ::retryPage)
    }

    private fun scheduleDatePoll(reason: String) {
        // The base-class check and the current work state must both allow visible work, and the
        // view model must permit polling. An active loop is never restarted, so the reason it
        // started with is kept.
        if (!isVisibleWorkAllowed() || !currentState().visibleWorkAllowed || !viewModel.canPollCurrentDate() || datePoller.isActive) {
            return
        }
        datePoller.start(reason = reason)
    }

    private class RenderCache {
        /**
         * Maps a term index to the last response rendered for it; a null value is a real entry,
         * meaning an empty render was done.
         */
        private val entries = LinkedHashMap<Int, NcdDepositQueryResp?>()

        fun clear() {
            entries.clear()
        }

        fun render(index: Int, resp: NcdDepositQueryResp?, onRender: () -> Unit) {
            val current = entries[index]
            // containsKey is needed because entries[index] is also null for an index never
            // rendered. Example: index 3 first rendered with null stores null and renders; a
            // second call with null returns early, while a non-null response renders again.
            if (entries.containsKey(index) && current == resp) return
            entries[index] = resp
            onRender()
        }
    }
}

/*
 * Runs one market page with three parts: an index summary with rise and fall counts, turnover,
 * change against the previous day and three weighted bars; a horizontal list of at most eight
 * section indices; and tabs whose pages are RealtimeRankingFragment children in a ViewPager2.
 * initData requests data from PelmevexViewmodel, onBindData observers push results into views, and
 * pollingLoop repeats both requests every 60 seconds. visibilityReporter starts and stops polling
 * from setVisible, onResume and onHiddenChanged, and pause, hide and destroy also stop the loop
 * directly. A pull refresh sets two pendingRefresh flags, which are cleared by refreshComplete and
 * by the current ranking page, and ends through finishRefresh.
 */
package com.melretra.qeubee.mobile.market.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.FragmentPelmevexBinding
import com.melretra.qeubee.mobile.market.bean.PelmevexIndexMarketBean
import com.melretra.qeubee.mobile.market.bean.PelmevexSectionIndexBean
import com.melretra.qeubee.mobile.market.helper.MarketHelper
import com.melretra.qeubee.mobile.market.viewmodel.PelmevexViewmodel
import com.melretra.qeubee.ui.gesture.NestedScrollableHost
import decoration.SpacingDecoration
import app.market2.PendingFlags
import app.keyboard.BpStatusMapper
import app.keyboard.ResourceUtils
import kotlin.LazyThreadSafetyMode
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import app.loop.SyncReasons
import app.loop.VisibilityTracker
import app.paging.SmartRefreshHelper
import rank.RankMetric
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.market.adapter.SectorIndexAdapter
import app.selection.VisibilityReceiver
import market.toBpStatus
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper
import view.touch.addRecyclerTouchLock
import app.calendar.trend.SectorIndexDialog
import app.util.SpannableTextBuilder

/**
 * Acts as a VisibilityReceiver, so a host can push page visibility through setVisible; that value,
 * not the lifecycle alone, decides whether polling may run.
 */
class PelmevexFragment : MarketBaseFragment<FragmentPelmevexBinding, PelmevexViewmodel>(), VisibilityReceiver {

    /**
     * Holds the helper built in setupTabs. onDestroyView releases and clears it, so each new view
     * gets a fresh one from initView.
     */
    private var tabMediator: TabLayoutHelper? = null
    /**
     * Written only by setVisible and starts false, so a resume before the host reports visibility
     * passes false to the tracker.
     */
    private var isVisibleToUser = false
    /**
     * Tracks the two outstanding parts of a pull refresh: the view model's refresh (primary) and
     * the ranking page's list (secondary).
     */
    private val pendingRefresh = PendingFlags()
    /**
     * visibilityReporter and pollingLoop both use the loop name from loopKeyFor("sectionIndex"),
     * so they refer to the same polling loop.
     */
    private val pageKeys = LoopKeys.create(this)
    //参数：可见性 key、开始/停止轮询回调、日志回调
    private val visibilityReporter = VisibilityTracker(
        loopName = pageKeys.loopKeyFor("sectionIndex"),
        onVisible = ::startPolling,
        onInvisible = ::stopPolling,
        logger = ::logPollingMessage
    )
    /**
     * The 60_000 ms delay equals the interval, so the first tick comes a minute after start rather
     * than at once; initData covers the first load.
     */
    private val pollingLoop = PeriodicLoop(
        loopName = pageKeys.loopKeyFor("sectionIndex"),
        intervalMs = 60_000,
        delayMs = 60_000,
        logger = ::discardText,//回调，空实现
        task = ::refreshSectionIndexByPolling//注意这里不是执行，而是将方法引用传递了给了轮询方：每60s调用一次
    )
    /**
     * Created once per fragment instance and kept across view recreation, which is why initView
     * attaches it to each new RecyclerView.
     */
    val sectionAdapter by lazy {//懒加载
        createSectionAdapter()
    }
    /**
     * The same decoration instance is added to every RecyclerView that initView creates.
     */
    private val itemDecoration by lazy {
        createItemDecoration()
    }

    /**
     * 重写父类的 viewModel，懒加载
     */
    override val viewModel: PelmevexViewmodel by lazy(LazyThreadSafetyMode.NONE) {
        // The factory ignores modelClass and always builds a PelmevexViewmodel. It is scoped to this
        // fragment, so it survives view recreation. With NONE, there is no locking on first
        // access.
        createViewModel()
    }

    // 重写父类的 inflateBinding 方法
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPelmevexBinding {
        // 使用 ViewBinding 的 inflate 方法填充布局
        return FragmentPelmevexBinding.inflate(inflater, container, false)
    }

    //找到实时排行榜
    fun findRealtimeRankingFragment(): RealtimeRankingFragment? {
        // requireBinding():获取绑定对象
        val metric = RankMetric.fromIndex(requireBinding().viewPager.currentItem)
        // Returns null when no child page is sorted by the current tab's metric, for example
        // before ViewPager2 has created that page.
        return childFragmentManager.fragments//:获取所有子 Fragment
            .filterIsInstance<RealtimeRankingFragment>()//过滤类型：只保留 RealtimeRankingFragment
            .firstOrNull { it.isSortedBy(metric) }//匹配指标：只保留按当前tab排序的Fragment
    }

    override fun onDestroy() {
        //停止轮询
        pollingLoop.stop(pageKeys.onDestroyKey())
        // The loop is stopped before super.onDestroy, using the destroy key so the stop reason is
        // told apart from pause and hide.
        super.onDestroy()
    }

    fun finishRefresh() {
        // Ends the pull-to-refresh animation before the flags are cleared, so both pending parts
        // count as settled.
        requireBinding().refreshLayout.finishRefresh()
        pendingRefresh.reset()
    }

    override fun onDestroyView() {
        // Clearing the flags means a refresh still in flight when the view goes away does not
        // leave them set for the next view.
        pendingRefresh.reset()
        // Release runs before the reference is dropped, so the mediator is not left bound to tabs
        // from the destroyed view.
        tabMediator?.release()
        tabMediator = null
        super.onDestroyView()
    }

    /**
     * 监听 Fragment 的隐藏/显示状态变化
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // 调用父类方法
        super.onHiddenChanged(hidden)
        // 判断隐藏状态
        if (hidden) { // 如果 Fragment 被隐藏
            // Stops the loop directly instead of going through visibilityReporter; on show,
            // reportVisibility passes isVisibleToUser back to the tracker, which decides whether
            // to restart.
            pollingLoop.stop("pelmevex_hidden")
        } else { // 如果 Fragment 重新显示
            // Shown again does not force polling on: the tracker still receives the host-reported
            // visibility, which may be false.
            reportVisibility("pelmevex_visible_again")
        }
    }

    /**
     * 重写 Fragment 的 onPause 方法（Fragment 不可见时调用）
     */
    override fun onPause() {
        // 调用父类方法
        super.onPause()
        // 停止行情轮询
        pollingLoop.stop(pageKeys.onPauseKey())
    }

    /**
     * 重写 Fragment 的 onResume 方法（Fragment 恢复可见时调用）
     */
    override fun onResume() {
        // 调用父类方法
        super.onResume()
        // 上报 Fragment 可见性给轮询管理器
        reportVisibility(pageKeys.onResumeKey())
    }

    /**
     * 主动触发行情数据刷新
     */
    fun refreshData() {
        // Marks both the primary and the secondary part pending before either request starts, so a
        // fast reply cannot finish the refresh early.
        pendingRefresh.setBoth()
        // viewModel is declared non-null, so these safe calls always run.
        viewModel?.requestPelmevexIndexMarketView()
        viewModel?.requestSectionIndex()

        val rankingFragment = findRealtimeRankingFragment()
        // Without a matching ranking page the secondary part is consumed at once, so the spinner
        // waits only on refreshComplete.
        if (rankingFragment == null) {
            if (pendingRefresh.consumeSecondary()) finishRefresh()
            return
        }

        // The callback runs when the ranking page has finished loading its list, and it consumes
        // the secondary flag.
        rankingFragment.requestRankList {
            if (pendingRefresh.consumeSecondary()) finishRefresh()
        }
    }
    /**
     * Sends the last host-reported visibility rather than the lifecycle state, so a resume while
     * the host says hidden does not start polling.
     */
    fun reportVisibility(reason: String) {
        // 上报当前可见性给 VisibilityTracker（轮询管理器）
        visibilityReporter.syncVisibility(isVisibleToUser, reason)
    }

    /**
     * 更新页面可见性并上报
     */
    override fun setVisible(visible: Boolean, source: String) {
        // 保存页面可见性状态
        isVisibleToUser = visible
        // 上报可见性给轮询管理器
        reportVisibility(SyncReasons.hostChangedReason(source))
    }

    /**
     * 初始化数据，拉取行情与指数
     */
    override fun initData(isFirstRequest: Boolean) {
        // 确保订阅 PelmeVex 实时行情
        viewModel?.ensurePelmevexRealtimeSubscription()
        //请求REITs指数行情
        viewModel?.requestPelmevexIndexMarketView()
        //请求板块指数列表
        viewModel?.requestSectionIndex()
    }

    /**
     * 绑定 ViewModel 数据到 UI
     */
    override fun onBindData() {
        // 观察 PelmeVex 指数行情状态变化
        viewModel?.pelmevexIndexMarketView?.let { it ->
            it.observeState { state ->
                bindMarketState(state ?: return@observeState)
            }
        }
        // 观察板块指数列表变化
        viewModel?.sectionIndexList?.let {
            // A null list becomes empty, which clears the adapter instead of leaving the old
            // sections on screen.
            it.observeState { sections ->
                //显示板块指数
                submitSectionList(sections.orEmpty())
            }
        }

        // Each emission tries to consume the primary flag that refreshData set; finishRefresh runs
        // only when that consume returns true.
        viewModel?.refreshComplete?.let {
            it.collectForeverFlowAction {
                if (pendingRefresh.consumePrimary()) finishRefresh()
            }
        }
    }
    /**
     * 初始化 Fragment 视图
     */
    override fun initView() {
        // 重置轮询可见性追踪器状态
        visibilityReporter.reset()
        // 获取当前布局绑定对象
        val binding = requireBinding()
        with(binding) {
            with(firstSessionTitle) {
                // Fills the first section's subtitle with the sector index title; its title text
                // opens SectorIndexActivity.
                subtitleText.setText(getString(StringIds.SECTOR_INDEX_TITLE))
                titleText.setOnClickListener { view ->
                    // 点击标题打开板块指数页面
                    openSectorIndex(view)
                }
            }
            with(secondSessionTitle) {
                // The second section shows the real-time ranking title and opens
                // RealtimeRankingActivity with the current tab.
                subtitleText.setText(getString(StringIds.REALTIME_RANKING_TITLE))
                titleText.setOnClickListener { view ->
                    // 点击标题打开实时排名页面
                    openRealtimeRanking(view)
                }
            }


            // Inside this apply, viewPager still resolves to the binding's pager through the outer
            // with.
            recyclerView.apply {
                //创建横向的线性布局管理器
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                addItemDecoration(itemDecoration)
                //优化RecyclerView性能的标志
                setHasFixedSize(true)
                // Set again on every initView because the adapter outlives each view; a click with
                // a blank sectionId opens no dialog.
                sectionAdapter.setItemClickListener { section ->
                    // 点击板块项，打开板块详情弹窗
                    openSectionDetail(section)
                }
                adapter = sectionAdapter
                // 设置触摸锁定状态
                addRecyclerTouchLock()
                //关闭 ViewPager2 内部 RecyclerView 的嵌套滚动
                (viewPager.getChildAt(0) as? RecyclerView)?.isNestedScrollingEnabled = false

            }
            //处理嵌套滑动：锁定父容器
            scrollHost.setGestureMode(NestedScrollableHost.GestureMode.LOCK_PARENT)
            // 设置页签
            setupTabs(tabs, viewPager)

            // 初始化刷新布局并设置下拉刷新监听
            refreshLayout.apply {
                SmartRefreshHelper.setup(this, requireContext())
                // Only pull-down is used; the page has no paging, so load more is disabled.
                setEnableLoadMore(false)
                // The refresh event is passed along but not read; onSmartRefresh calls
                // refreshData.
                setOnRefreshListener { refreshEvent ->
                    // 下拉刷新时刷新所有行情数据
                    onSmartRefresh(refreshEvent)
                }
            }
        }

    }

    /**
     * 创建适配器
     */
    private fun createSectionAdapter(): SectorIndexAdapter {
        return SectorIndexAdapter()
    }

    /***
     * 创建间距装饰
     */
    private fun createItemDecoration(): SpacingDecoration {
        // The same horizontal padding dimension is passed for both spacing arguments.
        return  SpacingDecoration.Builder().setSpacing(ResourceUtils.dimenToPxSize(DrawableIds.HORIZONTAL_PADDING),ResourceUtils.dimenToPxSize(DrawableIds.HORIZONTAL_PADDING)).build()
    }

    /**
     * 创建ViewModel
     */
    private fun createViewModel() =
        ViewModelProvider(this, object : ViewModelProvider.Factory{
            // 创建 ViewModel 的方法
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // 返回 PelmevexViewmodel 实例
                return PelmevexViewmodel() as T
            }
        }).get(PelmevexViewmodel::class.java) // 获取 PelmevexViewmodel 类型的 ViewModel


    /**
     * 轮询方法：刷新板块指数与行情
     */
    private fun refreshSectionIndexByPolling() {
        // A polling tick repeats the two requests from initData but does not touch pendingRefresh.
        viewModel?.requestSectionIndex()
        viewModel?.requestPelmevexIndexMarketView()
    }

    /**
     * 配置 Tab 与 ViewPager 的绑定和页签样式
     */
    private fun setupTabs(tabLayout: TabLayout, viewPager: ViewPager2) {
        // 使用工厂创建标签页构建器
        tabMediator = TabBuilderFactory.create(this)
            // 设置标签页标题
            .setTitles(MarketHelper.sectionTabs)
            // 设置标签页间距
            .setTabEndPadding(ResourceUtils.dimenToPxSize(DrawableIds.TAB_END_PADDING))
            // 设置水平内边距
            .setHorizontalPadding(ResourceUtils.dimenToPxSize(DrawableIds.HORIZONTAL_PADDING))
            // 设置选中状态样式
            .setSelectedStyle(
                textColor = ResourceUtils.getColorFromApp(ColorIds.TAB_SELECTED), // 选中文字颜色
                textSize = 14f, // 文字大小（sp）
                backgroundRes = ResourceIdsMain.SELECTED_TAB_STYLE, // 选中状态背景
                isBold = true // 是否加粗
            )
            // 设置未选中状态样式
            .setUnselectedStyle(
                textColor = ResourceUtils.getColorFromApp(ColorIds.TAB_UNSELECTED), // 未选中文字颜色
                textSize = 14f, // 文字大小（sp）
                backgroundRes = ResourceIdsMain.UNSELECTED_TAB_STYLE // 未选中状态背景
            )
            // 设置每个标签页对应的Fragment创建逻辑
            .setFragmentCreator { position, _ ->
                RealtimeRankingFragment.newInstance(
                    RankMetric.fromIndex(position), // 根据位置获取对应的排名指标
                    true
                )
            }
            // 设置标签页选中监听器
            .setOnTabSelectedListener {
                // Tab selection is only logged; the selected index is read later from
                // viewPager.currentItem.
                onTabSelected(it)
            }
            // 关联TabLayout和ViewPager2
            .apply { setupWithFragments(tabLayout, viewPager) }
    }
    private fun onTabSelected(it :Int) {
        // 记录当前选中的 Tab
        LogUtils.v("setOnTabSelectedListener ${it}")

    }
    /**
     * 空回调，忽略传入的文本
     * @param text 原始文本
     */
    private fun discardText(text: String) {
        // 空实现
    }

    /**
     * 开始轮询可见项
     * @param reason 开始轮询请求
     */
    private fun startPolling(reason: String) {
        // 启动轮询任务
        pollingLoop.start(SyncReasons.syncVisibleReason(reason))
    }

    /**
     * 停止轮询可见项
     * @param reason 停止轮询请求
     */
    private fun stopPolling(reason: String) {
        // 停止指定tag的轮询任务
        pollingLoop.stop(SyncReasons.syncInvisibleReason(reason))
    }

    /**
     * 记录轮询日志
     * @param message 日志消息
     */
    private fun logPollingMessage(message: String) {
        // 记录轮询状态变化日志
        LogUtils.dTag("MarketPollingLoop", message)
    }


    /**
     * 下拉刷新回调，刷新所有行情数据
     * @param it 刷新事件对象
     */
    private fun onSmartRefresh(it: RefreshLayout) {
        // Pull-down and refreshData share one path, so both use the two-flag completion.
        refreshData()
    }

    /**
     * 打开板块指数页面
     * @param it 点击的视图
     */
    private fun openSectorIndex(it: View) {
        // 创建Intent，从Fragment上下文跳转到板块指数Activity
        startActivity(
            Intent(requireContext(), SectorIndexActivity::class.java)
        )
    }

    /**
     * 打开实时排名页面
     * @param it 点击的视图
     */
    private fun openRealtimeRanking(it: View) {
        // 创建Intent，跳转到实时排名Activity
        val intent = Intent(requireContext(), RealtimeRankingActivity::class.java).apply {
            // 传递当前选中的Tab位置作为默认标签
            putExtra("extra_default_tab_position", requireBinding().viewPager.currentItem)
        }
        // The key passes the current pager index, so the activity opens on the same ranking metric
        // as this page.
        startActivity(intent)
    }

    /**
     * 打开板块详情弹窗
     * @param sectionIndexBean 板块指数数据
     */
    private fun openSectionDetail(sectionIndexBean: PelmevexSectionIndexBean) {
        // 校验板块ID非空白
        if (!sectionIndexBean.sectionId.isBlank()) {
            // 创建并显示板块对话框
            SectorIndexDialog.newInstance(
                indexName = sectionIndexBean.sectionName, // 板块名称
                indexIc = sectionIndexBean.sectionId, // 板块ID
                priceText = sectionIndexBean.priceText, // 当前价格
                pchgText = sectionIndexBean.pchgText, // 涨跌额
            ).show(childFragmentManager, SectorIndexDialog::class.simpleName)
        }
    }

    /**
     * 提交板块指数列表到适配器
     * @param sections 板块指数数据列表
     */
    private fun submitSectionList(sections: List<PelmevexSectionIndexBean>) {
        // 最多取8个板块展示
        sectionAdapter.submitList(sections.take(MAX_SECTION_COUNT))

    }

    /**
     * 绑定REITs指数行情状态到UI
     * @param state REITs行情数据
     */
    private fun bindMarketState(state: PelmevexIndexMarketBean) {
        // Called from the market-state observer, which skips null states, so every field here
        // comes from a non-null bean.
        val binding = requireBinding()
        // 绑定上涨数
        binding.rightValue.text = state.riseText
        // 绑定下跌数
        binding.rightLabel.text = state.fallText
        // Builds one styled span: the label in LABEL_TEXT color, followed by the turnover text in
        // VALUE_TEXT color, with no extra space between them.
        binding.leftValue.text = SpannableTextBuilder.buildStyledText(
            context = requireContext(),
            data = listOf(
                Triple(
                    "实时成交额 ",
                    state.realTimeTurnoverText,
                    ColorIds.VALUE_TEXT
                )
            ),
            labelColorResId = ColorIds.LABEL_TEXT,
            valueSpace = ""
        )
        // Amount and rate are joined with two spaces, for example "12.3" and "4.5%" give "12.3
        // 4.5%"; the color follows the sign status of comparePrevRate.
        binding.leftLabel.text = SpannableTextBuilder.buildStyledText(
            context = requireContext(),
            data = listOf(
                Triple(
                    "较前一日此时 ",
                    state.comparePrevAmtText + "  " + state.comparePrevRateText,
                    BpStatusMapper.getTextColorRes(
                        state.comparePrevRate.toBpStatus(),
                        false
                    )
                )
            ),
            labelColorResId = ColorIds.LABEL_TEXT,
            valueSpace = ""
        )

        // Weights split the row's free space in proportion, for example 3, 1 and 2 give rise, flat
        // and fall a 3:1:2 share; setWeight skips views whose params are not LinearLayout params
        // and skips unchanged values.
        binding.vRise.setWeight(state.riseWeight)
        binding.vFlat.setWeight(state.flatWeight)
        binding.vFall.setWeight(state.fallWeight)



    }

    /**
     * 设置 View 的权重（用于 LinearLayout 布局）
     * @param weight 布局权重
     */
    fun View.setWeight(weight: Float) {
        // 获取当前布局参数，校验是否为LinearLayout.LayoutParams
        val params = layoutParams as? LinearLayout.LayoutParams ?: return
        // 权重未变化时跳过设置，避免重绘
        if (params.weight == weight) return
        // 更新权重值
        params.weight = weight
        // 重新设置布局参数
        layoutParams = params
    }

    /**
     * MAX_SECTION_COUNT is applied with take in submitSectionList, so a list of five passes whole
     * and a list of twelve shows its first eight.
     */
    companion object {
        // 最大板块数量：8
        private const val MAX_SECTION_COUNT = 8

    }
}

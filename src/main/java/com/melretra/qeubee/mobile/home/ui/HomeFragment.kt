/*
 * Hosts the home screen: a collapsing app bar with a banner, function grid and horizontal market
 * overview list, above a four-tab pager built in setupTabs, all under pull-to-refresh. onBindData
 * connects the HomeViewModel's streams to those views. initData and requestHomeData ask the view
 * model for market overview, function and queryMobile data. The pendingBondRefresh flag links
 * markBondRefreshPending, refreshBondMarket and the child lifecycle callback, so a bond refresh
 * waits until a bond page view exists. dispatchSignal tells the calendar page whether it is
 * visible, and it runs on tab selection, resume, hide changes and child attachment.
 */
package com.melretra.qeubee.mobile.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melretra.base.bean.RefreshForegroundBean
import com.melretra.qeubee.mobile.commonpage.view.BrinoToActivity
import com.melretra.qeubee.mobile.commonpage.view.LendingDetailActivity
import com.melretra.qeubee.mobile.databinding.FragmentHomeNewBinding
import com.melretra.qeubee.mobile.home.HomeGridMoreActivity
import com.melretra.qeubee.mobile.home.bean.BannerBean
import com.melretra.qeubee.mobile.home.bean.FuncDetailBean
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewBean
import com.melretra.qeubee.mobile.home.ui.card.HomeFunctionCard
import com.melretra.qeubee.mobile.home.ui.card.HomeTitleCard
import com.melretra.qeubee.mobile.home.viewmodel.HomeShareViewModel
import com.melretra.qeubee.mobile.home.viewmodel.HomeViewModel
import com.youth.banner.indicator.CircleIndicator
import app.base.BaseBindingFragment
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.PreferenceStore
import app.util.SessionManager
import app.util.ThrottleGate
import app.log.Logger
import app.tracking.EventTracker
import app.keyboard.FragmentLifecycleUtils
import app.keyboard.ResourceUtils
import app.keyboard.setGone
import app.keyboard.setVisible
import app.resources.DimenIds
import app.resources.DrawableIds
import app.resources.StringIds
import app.home.adapter.HomeMarketOverviewAdapter
import app.contract.ComposeHostFragment
import app.live.util.BannerNavigator
import app.paging.SmartRefreshHelper
import app.scroll.ScrollStateTracker
import decoration.SpacingDecoration
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper
import subscription.SubscriptionOwner
import subscription.SubscriptionRegistry
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseBindingFragment<FragmentHomeNewBinding,HomeViewModel>() {

    /**
     * Created on first use and kept for the fragment's whole life, so a recreated view reuses the
     * same adapter through setupMarkGuide. The app bar listener also toggles its animation.
     */
    val marketAdapter by lazy {
        HomeMarketOverviewAdapter()
    }

    /**
     * Watches only direct child fragments, since it is registered with recursive false. It retries
     * refreshBondMarket when a BondMarketFragment's view is created, which completes a refresh
     * requested before that page existed.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            if (f is BondMarketFragment) {
                refreshBondMarket()
            }
        }
    }

    private var marketGuideHelper: ScrollStateTracker? = null

    /**
     * Holds the last delayed foreground refresh. It is cancelled before a new one starts, so only
     * one is pending at a time.
     */
    private var refreshJob: Job? = null

    /**
     * Set by setupTabs and cleared in onDestroyView. While it is null, scrollToCalendarTab does
     * nothing.
     */
    private var tabHelper: TabLayoutHelper? = null

    /**
     * True while a bond page refresh has been requested but not yet delivered. It is cleared on
     * delivery, and also whenever bond pages are paused, which drops the request.
     */
    private var pendingBondRefresh = false

    override fun shouldRegisterEventBus(): Boolean = true

    /**
     * These tab positions must match the order of the titles and backgrounds in setupTabs and the
     * cases of its fragment creator.
     */
    companion object {
        val BOND_TAB_INDEX = 0
        val GLOBAL_NEWS_TAB_INDEX = 1
        val RESEARCH_TAB_INDEX = 2
        private val CALENDAR_TAB_INDEX = 3
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            //在父fragment隐藏之后，需要暂停债市跟日历的page进入隐藏状态
            pauseBondMarketFragments()
        }
        // Sent on both hide and show. Because dispatchSignal reads isHidden, the calendar page
        // learns it is invisible while hidden, and visible again when shown on the calendar tab.
        dispatchSignal(PageActivationSignal(ActivationReason.ROOT_TAB, "home_hidden_changed"))
    }

    /**
     * Tells every current BondMarketFragment child that the parent paused, and discards any
     * pending bond refresh.
     */
    fun pauseBondMarketFragments() {
        pendingBondRefresh = false
        childFragmentManager.fragments
            .filterIsInstance<BondMarketFragment>()
            .forEach { it.onParentPaused() }
    }

    /**
     * Collapses the app bar by up to dy pixels and returns how many it consumed. Example: with
     * range 300, offset -100 and dy 50, the offset becomes -150 and 50 is returned; dy 250 is
     * capped at -300 and returns 200. A zero or negative dy, no scroll range, a parent other than
     * a coordinator layout, or an already collapsed bar all return 0.
     */
    fun consumeScrollDelta(dy: Int): Int {
        if (dy <= 0) return 0
        val appBarLayout = requireBinding().appBarLayout
        val totalScrollRange = appBarLayout.totalScrollRange
        if (totalScrollRange <= 0) return 0
        val params = appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams ?: return 0
        var behavior = params.behavior as? AppBarLayout.Behavior
        // A behavior is created and attached when none is set, so the offset can still be written.
        if (behavior == null) {
            behavior = AppBarLayout.Behavior()
            params.behavior = behavior
        }
        val currentOffset = behavior.topAndBottomOffset
        val minOffset = -totalScrollRange
        if (currentOffset <= minOffset) return 0
        val nextOffset = maxOf(currentOffset - dy, minOffset)
        val consumed = currentOffset - nextOffset
        if (consumed <= 0) return 0
        behavior.topAndBottomOffset = nextOffset
        return consumed
    }

    /**
     * Delivers a pending bond refresh: it switches to the bond tab without animation, collapses
     * the app bar, and calls refreshFromParent on the first bond page that has a view. Any early
     * return leaves the flag set, so the child view-created callback or a later call can finish
     * the job. The tab switch and collapse happen even if no bond page view exists yet.
     */
    fun refreshBondMarket() {
        if (!pendingBondRefresh) return
        val binding = binding ?: return
        val viewPager = binding.viewPager
        viewPager.adapter ?: return
        viewPager.setCurrentItem(BOND_TAB_INDEX, false)
        binding.appBarLayout.setExpanded(false, false)
        val bondFragment = childFragmentManager.fragments
            .filterIsInstance<BondMarketFragment>()
            .firstOrNull { it.view != null }
            ?: return
        pendingBondRefresh = false
        bondFragment.refreshFromParent()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeNewBinding =
        FragmentHomeNewBinding.inflate(inflater, container, false)

    /**
     * ViewPager2's first child is its internal RecyclerView. Turning off its nested scrolling
     * keeps the pager's list out of nested scrolling with the coordinator layout.
     */
    fun disableNestedScrolling(viewPager: ViewPager2) {
        (viewPager.getChildAt(0) as? RecyclerView)?.isNestedScrollingEnabled = false
    }

    /**
     * The calendar page counts as visible only when this fragment is not hidden and the selected
     * index equals CALENDAR_TAB_INDEX. The default index is read from the pager at call time and
     * is null without a binding, which reports not visible. Without an explicit child, the
     * attached CalendarFragment is looked up; a child that is not a calendar page makes the call a
     * no-op.
     */
    fun dispatchSignal(
        signal: PageActivationSignal,
        selectedTabIndex: Int? = binding?.viewPager?.currentItem,
        child: Fragment? = null
    ) {
        val target = child ?: FragmentLifecycleUtils.findAttachedFragment(this) { it is CalendarFragment }
        (target as? CalendarFragment)?.onVisibilityChanged(
            visible = !isHidden && selectedTabIndex == CALENDAR_TAB_INDEX,
            signal = signal
        )
    }

    /**
     * The same dimension is used for both spacing values of the horizontal market list.
     */
    private val itemDecoration by lazy {
        val margin = ResourceUtils.dimenToPxSize(DimenIds.marketGuideSpacing)
        val padding = ResourceUtils.dimenToPxSize(DimenIds.marketGuideSpacing)
        SpacingDecoration.Builder().setSpacing(margin, padding).build()
    }

    /**
     * Builds HomeViewModel with this fragment's lazyTag through a custom factory; the provider
     * calls create only when its store has no HomeViewModel yet. NONE mode skips locking, so the
     * first access must not race across threads.
     */
    private val homeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return HomeViewModel(lazyTag) as T
            }
        }).get(
            HomeViewModel::class.java
        )
    }

    override val viewModel: HomeViewModel
        get() = homeViewModel

    /**
     * Stores the activity-scoped HomeShareViewModel in cache only once. Every later reader fetches
     * it with a safe cast and skips its calls when it is absent.
     */
    override fun onBindingReady() {
        val fragmentActivity = requireActivity()
        if (!cache.containsKey(HomeShareViewModel::class.java)) {
            cache[HomeShareViewModel::class.java] = ViewModelProvider(
                fragmentActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(fragmentActivity.application)
            )[HomeShareViewModel::class.java]
        }
    }

    /**
     * Handles the foreground refresh event from EventBus on the main thread. It acts only when the
     * event asks for a refresh, more than 10000 ms have passed since the stored
     * to_background_time, and the network is connected. A missing timestamp defaults to 0, so the
     * time check passes. Each new event cancels the previous job, so only the last one within the
     * 1 s delay refreshes the shared and home data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPage(refreshBean: RefreshForegroundBean) {
        val difTime =
            System.currentTimeMillis() - PreferenceStore.getInstance()
                .getLong("to_background_time", 0L)
        val conned = NetworkUtils.isConnected()
        if (refreshBean.refresh && difTime > 10000 && conned) {
            LogUtils.v("refreshPage prepare refresh with delay")
            refreshJob?.cancel()
            refreshJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(1000)
                withBinding {
                    LogUtils.v("refreshPage start delayed refresh")
                    val shareViewModel = cache[HomeShareViewModel::class.java] as? HomeShareViewModel
                    shareViewModel?.refresh(true)
                    requestHomeData()
                }
            }
        }
    }

    /**
     * The first load passes false to requestMarketOverview; requestHomeData, used by refreshes,
     * passes true.
     */
    override fun initData(isFirstRequest: Boolean) {
        viewModel.requestMarketOverview(false)
        viewModel.getHomeFunction() // 获取首页功能列表
        viewModel.queryMobile(SessionManager.getUsername())
    }

    /**
     * shareViewModel is read once here and may be null, in which case its refresh calls are
     * skipped.
     */
    override fun onBindData() {
        val shareViewModel = cache[HomeShareViewModel::class.java] as? HomeShareViewModel
        // Null entries are removed before the market items reach the adapter.
        viewModel.marketItems.collectListAction { items ->
            marketAdapter.submitItems(items.filterNotNull())
        }
        viewModel.homeFunctionBean.collectSharedFlowWithBinding { data ->
            functionCard.setData(data?.commonFunction?.detailList)
        }
        // Each non-empty emission builds a new BannerAdapter over a copy of the list. A null or
        // empty list hides the banner.
        viewModel.bannerBean.observeStateWithBinding { data ->
            if (data.isNullOrEmpty()) {
                banner.setGone()
                return@observeStateWithBinding
            }
            // Any exception while configuring the banner is printed and swallowed; the banner has
            // already been made visible.
            try {
                banner.setVisible()
                banner.setAdapter(BannerAdapter(data.toMutableList()))
                    .setOnBannerListener { item, position ->
                        if (!ThrottleGate.isWithinInterval()) {
                            // This is reached only when ThrottleGate reports the click is outside
                            // its interval. An accepted click always records an event, adds a
                            // second one for a BondCalculatorPage link, and then lets
                            // BannerNavigator route BannerBean items.
                            launchInViewScope {
                                EventTracker.track("910300000001")
                            }
                            if (item is BannerBean) {
                                if (item.href?.page =="BondCalculatorPage"){
                                    launchInViewScope {
                                        EventTracker.track("910300000002")
                                    }
                                }
                                BannerNavigator.navigate(requireActivity(), item)
                            }
                        }
                    }
                    .addBannerLifecycleObserver(this@HomeFragment)
                    .setIndicator(CircleIndicator(context))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Whatever the value, each refresh state is forwarded to the shared view model and the
        // pull-to-refresh animation is finished.
        viewModel.isRefresh.collectFlowAction { refresh ->
            LogUtils.v("refresh ========= $refresh")
            shareViewModel?.refresh(refresh)
            withBinding {
                this.refresh.finishRefresh()
            }
        }
    }

    /** Brings the function grid into view: it sits in the app bar, which is expanded. */
    fun scrollToGrid() {
        binding?.appBarLayout?.setExpanded(true, true)
    }

    /**
     * Does nothing until setupTabs has run for the current view.
     */
    fun scrollToCalendarTab() {
        tabHelper?.setCurrentItem(CALENDAR_TAB_INDEX, false)
    }

    /**
     * The order matters. The callbacks and child observers come first, so the children that
     * setupTabs creates are seen. The tabs exist before refreshBondMarket needs the pager adapter,
     * and the ready signal goes out last.
     */
    override fun initView() {
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
        val cleanup = FragmentLifecycleUtils.observeChildFragments(
            fragment = this,
            onAttached = { child ->
                dispatchSignal(
                    PageActivationSignal(
                        ActivationReason.PARENT_TAB,
                        "home_child_attached"
                    ),
                    child = child
                )
            },
            onViewCreated = { child ->
                dispatchSignal(
                    PageActivationSignal(
                        ActivationReason.PARENT_TAB,
                        "home_child_view_created"
                    ),
                    child = child
                )
            }
        )
        onDestroy(cleanup)
        val shareViewModel = cache[HomeShareViewModel::class.java] as? HomeShareViewModel
        // Attached to the market list with the view lifecycle; its scroll start and end callbacks
        // switch the view model's collectors.
        marketGuideHelper = ScrollStateTracker(
            lifecycleScope = viewLifecycleOwner.lifecycleScope,
            onScrollEnd = { viewModel.pauseAllCollectors() },
            onScrollStart = { viewModel.resumeAllCollectors() }
        ).attach(requireBinding().rvMarkGuide, viewLifecycleOwner)

        val binding = requireBinding()
        binding.titleCard.setOnIconClickListener(object : HomeTitleCard.OnIconClickListener {
            override fun onIconClick() {
                launchInViewScope {
                    EventTracker.track("910700000001")
                }
            }
        })
        binding.titleCard.setOnFuncClickListener {
            openHomeGridMore()
        }
        binding.functionCard.setOnHomeFunctionClickListener(object :
            HomeFunctionCard.OnHomeFunctionClickListener {
            override fun onFunctionClick(s: String?) {
                // Only the "More" entry is handled here. It opens the same grid screen as the
                // title card, and its result comes back through gridMoreLauncher.
                if (s == "More") {
                    gridMoreLauncher.launch(Intent(requireContext(), HomeGridMoreActivity::class.java))
                }
            }
        })
        // This listener is removed again in onDestroyView.
        binding.appBarLayout.addOnOffsetChangedListener(appBarOffsetListener)
        setupRefresh(binding.refresh, shareViewModel)
        setupTabs(binding.tabLayout, binding.viewPager)
        disableNestedScrolling(binding.viewPager)
        setupMarkGuide(binding.rvMarkGuide)
        // Completes a bond refresh requested while no view existed.
        refreshBondMarket()
        dispatchSignal(PageActivationSignal(ActivationReason.PARENT_TAB, "home_tabs_ready"))
    }

    /**
     * The request is recorded first, so if the bond page is not ready yet the child view-created
     * callback can deliver it later.
     */
    fun markBondRefreshPending() {
        pendingBondRefresh = true
        refreshBondMarket()
    }

    override fun onResume() {
        super.onResume()
        dispatchSignal(PageActivationSignal(ActivationReason.PARENT_TAB, "home_resume"))
    }

    /**
     * Refresh variant of initData that passes true to requestMarketOverview.
     */
    private fun requestHomeData() {
        viewModel.requestMarketOverview(true)
        viewModel.getHomeFunction() // 获取首页功能列表
        viewModel.queryMobile(SessionManager.getUsername())
    }

    /**
     * Reads the grid list saved under key_home_grid_update and hands it to the view model. A parse
     * failure of any kind becomes null, which is passed on as well.
     */
    fun refreshHomeGridFromCache() {
        val cache = PreferenceStore.getInstance().getString("key_home_grid_update")
        val functionList: MutableList<FuncDetailBean>? = try {
            val gson = Gson()
            val type = FuncDetailListTypeToken().type
            gson.fromJson<MutableList<FuncDetailBean>>(cache, type)
        } catch (e: Throwable) {
            null
        }
        viewModel.updateHomeFunctionFromCache(functionList)
    }

    /**
     * Removes this page's subscription, keyed by lazyTag, only when the registry still holds it.
     */
    override fun onCleanup() {
        val rg = SubscriptionOwner.ofPage(lazyTag)
        if (SubscriptionRegistry.isSubscribed(rg)) {
            SubscriptionRegistry.unsubscribe(rg)
        }
    }

    /**
     * Undoes what initView registered, before the base teardown runs. Bond pages are paused, the
     * child callbacks removed, the tab helper released and cleared, and the app bar listener
     * removed.
     */
    override fun onDestroyView() {
        pauseBondMarketFragments()
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        tabHelper?.release()
        tabHelper = null
        requireBinding().appBarLayout.removeOnOffsetChangedListener(appBarOffsetListener)
        super.onDestroyView()
    }

    /**
     * Runs on each view creation with the new list. The lazy decoration and the adapter are shared
     * across views.
     */
    fun setupMarkGuide(rvMarkGuide: RecyclerView) {
        rvMarkGuide.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvMarkGuide.addItemDecoration(itemDecoration)
        rvMarkGuide.setHasFixedSize(true)
        marketAdapter.setSettingClickListener {
            openMarketOverviewSetting()
        }
        marketAdapter.setItemClickListener { item, position ->
            handleMarketItemClick(rvMarkGuide, item, position)
        }
        rvMarkGuide.adapter = marketAdapter
    }


    private fun openMarketOverviewSetting() {
        marketSettingLauncher.launch(Intent(requireContext(), MarketOverviewSettingActivity::class.java))
    }

    private fun openHomeGridMore() {
        gridMoreLauncher.launch(Intent(requireContext(), HomeGridMoreActivity::class.java))
    }

    /**
     * Load-more is off, so only pull-down refresh applies. A pull refreshes the shared view model,
     * then the calendar page when it is the current tab, and then the home data. The indicator is
     * finished when isRefresh emits in onBindData.
     */
    fun setupRefresh(refresh: SmartRefreshLayout, shareViewModel: HomeShareViewModel?) {
        SmartRefreshHelper.setup(refresh, requireContext())
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener {
            shareViewModel?.refresh(true)
            val viewPager = requireBinding().viewPager
            if (viewPager.currentItem == CALENDAR_TAB_INDEX) {
                val calendarFragment = FragmentLifecycleUtils.findAttachedFragment(this) {
                    it is CalendarFragment
                } as? CalendarFragment
                calendarFragment?.refreshFromParent()
            }
            requestHomeData()
        }
    }

    /**
     * There are four tabs: three fixed titles plus a calendar title from resources, and the last
     * tab gets its own selected background. RESEARCH_TAB_INDEX and any unexpected index both build
     * a ComposeHostFragment.
     */
    private fun setupTabs(tabLayout: TabLayout, viewPager: ViewPager2) {
        tabHelper = TabBuilderFactory.create(this)
            .setTitles("债市", "全球", "要闻", getString(StringIds.calendarTabTitle))
            .setSelectedStyle(
                textSize = 18f,
                backgroundRes = 0,
                isBold = true
            )
            .setCustomBackgrounds(
                DrawableIds.tabSelectBackground,
                DrawableIds.tabSelectBackground,
                DrawableIds.tabSelectBackground,
                DrawableIds.lastTabSelectBackground
            )
            .setUnselectedStyle(
                textSize = 16f,
                backgroundRes = 0
            )
            .setFragmentCreator { index, _ ->
                when (index) {
                    BOND_TAB_INDEX -> BondMarketFragment()
                    GLOBAL_NEWS_TAB_INDEX -> GlobalNewsFragment()
                    RESEARCH_TAB_INDEX -> ComposeHostFragment()
                    CALENDAR_TAB_INDEX -> CalendarFragment()
                    else -> ComposeHostFragment()
                }
            }
            .setOnTabSelectedListener { index ->
                if (index != BOND_TAB_INDEX) {
                    // Leaving the bond tab pauses the bond pages, which also drops a pending bond
                    // refresh.
                    pauseBondMarketFragments()
                }
                LogUtils.v("setOnTabSelectedListener $index")
                viewModel.reportEventCode(index)
                // The calendar signal uses the newly selected index rather than the pager's
                // current item.
                dispatchSignal(
                    PageActivationSignal(ActivationReason.PARENT_TAB, "home_tab_selected"),
                    selectedTabIndex = index,
                )
            }
            .apply {
                setupWithFragments(tabLayout, viewPager)
                // After the pager is bound, the starting bond tab is reported once.
                viewModel.reportEventCode(BOND_TAB_INDEX)
            }
    }

    // 市场概览item的点击，债券：跳到债券详情、期货：跳到期货详情
    private fun handleMarketItemClick(
        view: RecyclerView,
        item: HomeMarketOverviewBean,
        position: Int
    ) {
        LogUtils.v("setOnMarketItemClickListener $position, ${item.type}")
        // Type 4 items and clicks inside the ThrottleGate interval do nothing. Types outside 1 to
        // 4 also fall through the when with no action.
        if (item.type == 4 || ThrottleGate.isWithinInterval()) return
        when (item.type) {
            1 -> {
                // When showInstitutionOnlyToast returns true, the bond detail is not opened.
                if (CommonUtils.showInstitutionOnlyToast()) {
                    return
                }
                val _bundle = Bundle()
                _bundle.putString("key_bond_detail_code", item.targetCode)
                _bundle.putString("key_bond_detail_key", item.targetKey)
                _bundle.putString("key_bond_detail_name", item.targetName)
                // The listed market is fixed, while the code, key and name come from the item.
                _bundle.putString("key_bond_detail_listed_market", "CIB")
                DeepLinkRouter.openDeepLink(view.context, "qeubee://page/market/bond", _bundle)
            }

            2 -> {
                Logger.logInfo(className, "setOnMarketItemClickListener $")
                val intent = Intent(view.context, BrinoToActivity::class.java)
                intent.putExtra("futureCode", item.targetCode)
                intent.putExtra("futureKey", item.targetKey)
                startActivity(intent)
            }

            3 -> {
                val intent = Intent(view.context, LendingDetailActivity::class.java)
                // Type 3 sends indexIc and indexName together with a fixed fund type.
                intent.putExtra("fundCode", item.indexIc)
                intent.putExtra("fundType", "DR")
                intent.putExtra("fundName", item.indexName)
                startActivity(intent)
            }
        }
    }
    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires. Only an OK result with is_edit true
     * reloads the market overview.
     */
    private val marketSettingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val isEdit = result.data?.getBooleanExtra("is_edit", false) ?: false
                LogUtils.v("市场设置保存: $isEdit")
                if (isEdit) {
                    // 更新了市场概览设置
                    viewModel.requestMarketOverview(false)
                }
            }
        }

    /**
     * Starts true to match an expanded bar, so the listener acts only on transitions.
     */
    private var isAppBarExpanded = true

    /**
     * Changes the market list animation only at the two ends: offset 0 enables it, an absolute
     * offset at or beyond the scroll range disables it, and offsets in between keep the last
     * state. Example: with range 400, offset -400 disables it, and passing back through -200
     * changes nothing until 0 enables it again.
     */
    private val appBarOffsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val totalScrollRange = appBarLayout.totalScrollRange
        val absOffset = kotlin.math.abs(verticalOffset)

        when {
            verticalOffset == 0 -> {
                // AppBar 完全展开，开启动画
                if (!isAppBarExpanded) {
                    marketAdapter.setAnimationEnabled(true)
                    isAppBarExpanded = true
                }
            }
            absOffset >= totalScrollRange -> {
                // AppBar 完全折叠，关闭动画
                if (isAppBarExpanded) {
                    marketAdapter.setAnimationEnabled(false)
                    isAppBarExpanded = false
                }
            }
        }
    }

    /**
     * Only an OK result with extra_home_grid_updated true reloads the function grid from the
     * preference cache.
     */
    private val gridMoreLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val updated = result.data?.getBooleanExtra("extra_home_grid_updated", false) ?: false
                if (updated) {
                    refreshHomeGridFromCache()
                }
            }
        }
}

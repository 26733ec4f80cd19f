/*
 * Shows stock industry categories as tabs, each with its own MarketTableView, and keeps the
 * visible table refreshed. initView asks for the industry types, and their observer calls initTab,
 * which builds the tabs and tables and sends the first detail request. Detail results arrive
 * through hotIndustryDetailBean. There the flags initLoad, mIsRefreshing, autoLoadMore and
 * refreshVisible, plus preRefreshPos, decide how the table takes the rows, and then they are
 * reset. A PeriodicLoop runs refreshByPolling. Sort, pull refresh, load more and tab switches stop
 * it, and it restarts when their data arrives, on scroll idle and on resume.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ActivityHotIndustryBinding
import com.melretra.qeubee.mobile.market.ui.stock.hotIndustry.bean.StockIndustryTypeBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.ui.view.TitleBar
import v6.DensityUtils
import feature.FeatureToggle
import app.live.util.ToastHelper
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import ui.market.table.MarketTableView
import app.util.ThrottleGate
import app.util.appContextOf

@StabilityInferred(parameters = 0)
class HotIndustryActivity : BaseActivity<ActivityHotIndustryBinding, MarketViewModel>() {
    /**
     * Reason strings passed to PeriodicLoop start and stop calls; POLLING_INTERVAL_MS is given as
     * both timing arguments of the loop.
     */
    private companion object {
        @Deprecated("Polling interval is driven by PeriodicLoop.")
        const val POLLING_INTERVAL_MS = 3_000L
        @Deprecated("Single stop/start/refresh decisions must go through PeriodicLoop.")
        const val REASON_TAB_SELECTED = "hot_industry_tab_selected"
        @Deprecated("Single stop/start/refresh decisions must go through PeriodicLoop.")
        const val REASON_SORT = "hot_industry_sort"
        @Deprecated("Single stop/start/refresh decisions must go through PeriodicLoop.")
        const val REASON_PULL_REFRESH = "hot_industry_pull_refresh"
        @Deprecated("Single stop/start/refresh decisions must go through PeriodicLoop.")
        const val REASON_LOAD_MORE = "hot_industry_load_more"
        @Deprecated("Single stop/start/refresh decisions must go through PeriodicLoop.")
        const val REASON_SCROLL_IDLE = "hot_industry_scroll_idle"
        @Deprecated("Single stop/start/refresh decisions must go through PeriodicLoop.")
        const val REASON_DATA_READY = "hot_industry_data_ready"
    }
    /**
     * titles, typeIds, descPrcPctChgs and hotIndustries are all indexed by tab position, so
     * initTab fills them together in the same order.
     */
    private val titles: MutableList<String> = mutableListOf()
    /**
     * Sort direction per tab, passed unchanged into every detail request for that tab; the sort
     * listener may store null here.
     */
    private val descPrcPctChgs: MutableList<Boolean?> = mutableListOf()
    private val typeIds: MutableList<String> = mutableListOf()
    /**
     * One MarketTableView per tab, held as LinearLayout and cast back wherever data or the item
     * count is needed.
     */
    private val hotIndustries: MutableList<LinearLayout> = mutableListOf()
    /**
     * Selected tab index; getIntentData keeps it within 0..3, and 3 is used when no valid extra is
     * given.
     */
    private var curTabPos: Int = 3
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mIsRefreshing = false
    /**
     * Page size: pull refresh and tab loads expect up to 50 rows, while polling and load more ask
     * for pageCount * 2 = 100.
     */
    private val pageCount = 50
    /**
     * Updated while scrolling and on scroll idle so that polling refreshes the window the user is
     * looking at.
     */
    private var firstVisiblePos = 0
    /**
     * Set only by polling, so the observer and table can tell a background refresh from a
     * user-driven load.
     */
    private var refreshVisible = false
    private var autoLoadMore = false
    private var initLoad = false
    /**
     * Start offset of the last windowed request, handed to the table so it knows where the
     * returned rows belong.
     */
    private var preRefreshPos = 0
    private val pollingIdentity = LoopKeys.create(this)
    private val pollingLoop = PeriodicLoop(
        pollingIdentity.loopKey(),
        POLLING_INTERVAL_MS,
        POLLING_INTERVAL_MS,
        logger = { },
        task = ::refreshByPolling
    )

    /**
     * Polling tick. Example: firstVisiblePos 123 gives (123 / 50) * 50 = 100, so 100 rows starting
     * at offset 100 are requested, covering the visible page and the one after it.
     */
    private fun refreshByPolling() {
        if (FeatureToggle.isMarketPollingEnabled.not()) return
        // Before initTab has filled the lists they are empty, so a tick that fires early does
        // nothing instead of going out of range.
        if (curTabPos >= typeIds.size || curTabPos >= descPrcPctChgs.size) return
        refreshVisible = true
        preRefreshPos = (firstVisiblePos / pageCount) * pageCount
        viewModel?.getHotIndustryDetails(
            preRefreshPos, typeIds[curTabPos],
            descPrcPctChgs[curTabPos], pageCount * 2
        )
    }

    /**
     * With the default delay the first tick comes one full interval after the start, not at once.
     */
    private fun startTimer(
        delayMillis: Long = POLLING_INTERVAL_MS,
        reason: String = pollingIdentity.onResumeKey()
    ) {
        pollingLoop.start(reason = reason, initialDelayMs = delayMillis)
    }

    private fun stopTimer(reason: String) {
        pollingLoop.stop(reason = reason)
    }

    /**
     * -1 marks a missing extra; any value outside 0..3 falls back to tab 3.
     */
    override fun getIntentData() {
        intent?.let {
            if (it.getIntExtra("key_hot_industry_category_pos", -1)!=-1){
                curTabPos = it.getIntExtra("key_hot_industry_category_pos", -1)
                if (curTabPos < 0||curTabPos > 3){
                   curTabPos = 3
                }
            }

        }
    }

    override fun initObservable() {
        viewModel?.stockIndustryTypeBean?.observe(this) {
            it?.content?.let {list->
                initTab(list)
            }
        }
        // Handles every detail response, whether it comes from the first load, a tab switch, sort,
        // pull refresh, load more or polling.
        viewModel?.hotIndustryDetailBean?.observe(this){
            it?.content?.let {list->
                if (mIsRefreshing) {
                    mRefreshLayout?.finishRefresh()
                }
                if (autoLoadMore) {
                    mRefreshLayout?.finishLoadMore()
                }
                // First loads and refreshes ask for one page, so fewer than 50 rows means the end
                // is reached. Example: 30 rows turns off load-more.
                if (initLoad || mIsRefreshing) {
                    if (list.size < pageCount) {
                        mRefreshLayout?.setNoMoreData(true)
                    }
                } else if (autoLoadMore) {
                    if (list.size < pageCount * 2) {
                        mRefreshLayout?.setNoMoreData(true)
                    }
                }
                ToastHelper.logInfo("mIsRefreshing:$mIsRefreshing....autoLoadMore:$autoLoadMore.....refreshVisible:$refreshVisible.....size:${list.size}")
                (hotIndustries[curTabPos] as MarketTableView).updateData(list as MutableList<Any>,refreshVisible,autoLoadMore,preRefreshPos)
                // Only user-driven loads restart the loop here; a polling response has none of
                // these flags set and leaves the loop as it is.
                if (initLoad||mIsRefreshing||autoLoadMore){
                    startTimer(reason = REASON_DATA_READY)
                }
                // Clearing every flag after each response lets the next response be read on its
                // own.
                mIsRefreshing = false
                initLoad = false
                refreshVisible = false
                autoLoadMore = false
                preRefreshPos = 0
            }
        }
    }

    /**
     * Builds one tab and one table per usable category, then sends the first detail request for
     * the selected tab.
     */
    private fun initTab(tabBean: List<StockIndustryTypeBean?>) {
        if (tabBean.isNullOrEmpty()) return
        titles.clear()
        typeIds.clear()
        for (bean in tabBean) {
            // Entries without a name or id are skipped, so titles and typeIds gain the same
            // entries in the same order.
            if (bean?.typeName.isNullOrEmpty() || bean?.typeId.isNullOrEmpty()) continue
            titles.add(bean?.typeName!!)
            typeIds.add(bean?.typeId!!)
            descPrcPctChgs.add(true)
        }
        try {
            titles.forEachIndexed { index, title ->
                // 创建自定义Tab视图
                val tab = binding.tabLayout.newTab()
                val tabView = LayoutInflater.from(this).inflate(
                    R.layout.layout_custom_tab_item, // 自定义Tab布局
                    tab.parent, false
                )
                val tabTextView = tabView.findViewById<TextView>(R.id.tabItemTxt)
                tabTextView.text = title
                tabTextView.setTypeface(null, Typeface.BOLD)
                // 增大textSize（单位：dp，这里设为16）
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

                // 底部留出6dp间距
                tabTextView.setPadding(0, 0,0, DensityUtils.dpToPx(6f))

                // Sets the starting text color, because the selection listener is not attached yet
                // when the tabs are added.
                tabTextView.setTextColor(resources.getColor(if (index == curTabPos) R.color.tab_selected_text else R.color.tab_unselected_text, null))

                tab.setCustomView(tabView)
                binding.tabLayout.addTab(tab, index == curTabPos)
                val marketTableView = MarketTableView(this, null)
                marketTableView.setup(typeIds[index])
                // The listeners below use curTabPos rather than index; only the selected tab's
                // table is visible, so that is the one acting.
                marketTableView.setOnSortClickListener(object : MarketTableView.OnSortClickListener {
                    override fun onSortChanged(isDesc: Boolean?) {
                        descPrcPctChgs[curTabPos] = isDesc
                        stopTimer(reason = REASON_SORT)
                        // initLoad makes the response use the single-page end check and restart
                        // the loop.
                        initLoad = true
                        viewModel?.getHotIndustryDetails(0, typeIds[curTabPos], isDesc)
                    }
                })
                marketTableView.setOnRefreshListener(object : MarketTableView.OnRefreshListener {
                    override fun onRefresh(refreshLayout: SmartRefreshLayout) {
                        mRefreshLayout = refreshLayout
                        // Ignores a second pull while one is still waiting for its response.
                        if (mIsRefreshing) return
                        if (titles.isNullOrEmpty() || typeIds.isNullOrEmpty()) return
                        stopTimer(reason = REASON_PULL_REFRESH)
                        mIsRefreshing = true
                        viewModel?.getHotIndustryDetails(
                            0, typeIds[curTabPos],
                            descPrcPctChgs[curTabPos]
                        )
                    }
                })
                marketTableView.setOnLoadMoreListener(object : MarketTableView.OnLoadMoreListener {
                    override fun onLoadMore(refreshLayout: SmartRefreshLayout) {
                        mRefreshLayout = refreshLayout
                        if (autoLoadMore) return
                        stopTimer(reason = REASON_LOAD_MORE)
                        autoLoadMore = true
                        // Goes back one page from the loaded count. Example: 150 rows gives offset
                        // 100 and a 100-row request; 40 rows clamps to 0.
                        preRefreshPos = if((hotIndustries[curTabPos] as MarketTableView).getItemCount()-pageCount<=0) {
                            0
                        }else{
                            (hotIndustries[curTabPos] as MarketTableView).getItemCount()-pageCount
                        }
                        viewModel?.getHotIndustryDetails(
                            preRefreshPos, typeIds[curTabPos],
                            descPrcPctChgs[curTabPos], pageCount * 2
                        )
                    }
                })
                marketTableView.setOnRvScrollIDLEListener(object :
                    MarketTableView.OnRvScrollListener {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        firstVisiblePos = with((recyclerView.layoutManager as LinearLayoutManager)){
                            findFirstVisibleItemPosition()
                        }
                    }

                    override fun onScrollIdle(
                        first: Int,
                        end: Int,
                        last: Int
                    ) {
                        // Restarting the loop after settling delays the next tick by a full
                        // interval from the new scroll position.
                        stopTimer(reason = REASON_SCROLL_IDLE)
                        ToastHelper.logMessage("onIDLEListener...$first....$end")
                        firstVisiblePos = first
                        startTimer(reason = REASON_SCROLL_IDLE)
                    }
                })
                hotIndustries.add(marketTableView)
                binding.frameLayout.addView(marketTableView)
                marketTableView.visibility = if (index == curTabPos) View.VISIBLE else View.GONE
            }
            // 强制截断所有Tab的长按监听，延迟执行确保所有子Tab已加载
            binding.tabLayout.postDelayed({ adjustTabMargins() }, 10)
            // The listener is added after every addTab call, so the first selection does not reach
            // it; the request at the end of initTab covers that case.
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    initLoad = true
                    stopTimer(reason = REASON_TAB_SELECTED)
                    tab?.view?.isLongClickable = false
                    // Tab views are reached through the tab layout's first child, whose children
                    // are expected to be in the same order as the tab positions.
                    for (i in 0 until binding.tabLayout.tabCount) {
                        val tabView =
                            (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                        val tabItemTxt = tabView.findViewById<TextView>(R.id.tabItemTxt)
                        tabItemTxt?.let {
                            it.setTextColor(
                                if (tab != null && i == tab.position) resources.getColor(
                                    R.color.tab_selected_text,
                                    null
                                ) else resources.getColor(R.color.tab_unselected_text, null)
                            )
                        }
                        // Shows the selected tab's table and hides all the others.
                        hotIndustries[i].visibility =
                            if (tab != null && i == tab.position) View.VISIBLE else View.GONE
                    }
                    // curTabPos changes before the request, so the response is applied to the
                    // newly shown table.
                    curTabPos = (tab!!.position)
                    viewModel?.getHotIndustryDetails(
                        0, typeIds[curTabPos],
                        descPrcPctChgs[curTabPos]
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val tabView =
                        tab?.customView?.findViewById<TextView>(R.id.tabItemTxt)
                    tabView?.setTextColor(resources.getColor(R.color.tab_unselected_text, null))
                    tab?.view?.isLongClickable = false
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
            // The first request always sorts descending and records that choice for the selected
            // tab. If the list has no entry at curTabPos, the exception is caught below and
            // nothing loads.
            initLoad = true
            viewModel?.getHotIndustryDetails(0, typeIds[curTabPos], true)
            descPrcPctChgs[curTabPos] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        // Ties the loop to the activity lifecycle, using the destroy key as its reason.
        pollingLoop.bindToLifecycle(
            owner = this,
            reason = pollingIdentity.onDestroyKey()
        )
        binding.titleBar.setTitle("热门行业").setTitleSize(17f).setBarBackground(R.color.title_bar_bg)
            .setTitleColor(R.color.title_bar_text).showSearchMode()
        binding.titleBar.setSearchShareListener(object : TitleBar.SearchShareListener {
            override fun onSearch() {
                // Ignores repeated taps that come too soon after the last one.
                if (ThrottleGate.isWithinInterval()) return
                val contextHolder = this@HotIndustryActivity.appContextOf()
                val intent = Intent(contextHolder.appContext,SearchActivity::class.java)
                // The activity is started from the application context, and Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                contextHolder.appContext.startActivity(intent)
            }

            override fun onShare() {

            }
        })
        // Starts the chain: the industry list observer builds the tabs, which then load details.
        viewModel?.getStockIndustry()
    }

    override fun onDestroy() {
        // Stops polling before the base class tears down the activity.
        stopTimer(reason = pollingIdentity.onDestroyKey())
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        stopTimer(reason = pollingIdentity.onPauseKey())
    }

    override fun onResume() {
        super.onResume()
        // Polling resumes one full interval after returning to the screen.
        startTimer(reason = pollingIdentity.onResumeKey())
    }

    override fun setContentId(): Int {
        return R.layout.activity_hot_industry
    }

    override fun initViewModel(): MarketViewModel? {
        return createViewModel(this, MarketViewModel::class.java)
    }

    /**
     * Removes the left margin of the first tab, gives every other tab a 15dp left margin, and
     * turns off long-click on each tab.
     */
    private fun adjustTabMargins() {
        try {
            for (i in 0 until binding.tabLayout.tabCount) {
                val tab = binding.tabLayout.getTabAt(i)
                val tabView =
                    (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                tabView.layoutParams.let {
                    with(it as ViewGroup.MarginLayoutParams) {
                        val margin = if (i==0) 0 else DensityUtils.dpToPx(15f)
                        leftMargin = margin
                    }
                    tabView.layoutParams = it
                    tabView.requestLayout()
                }
                tab?.view?.isLongClickable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

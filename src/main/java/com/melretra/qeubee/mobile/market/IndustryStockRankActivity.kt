/*
 * Shows one industry's stocks as a sortable, horizontally scrolling ranking table, with a header
 * of that industry's change and counts, and refreshes it every few seconds. initView builds the
 * column headers and the list, then requests the industry detail and the first page. The observers
 * in initObservable show the answers. The flags mIsRefreshing, autoLoadMore, refreshVisible and
 * initLoad record which kind of request is pending, and the list observer clears all of them after
 * each answer. Polling is stopped before each user-driven request and restarted when its answer
 * arrives, when scrolling settles, and on resume; it stops on pause.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.melretra.qeubee.mobile.databinding.ActivityIndustryStockRankBinding
import com.melretra.qeubee.mobile.market.ui.stock.melsaRex.bean.SingleIndustryDetailBean
import com.melretra.qeubee.mobile.market.ui.stock.melsaRex.bean.StockByIndustryBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.ui.view.TitleBar
import androidx.appcompat.content.res.AppCompatResources
import feature.FeatureToggle
import stock.sector.StockBySectorAdapter
import app.log.Logger
import app.paging.SmartRefreshHelper
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import androidx.core.content.res.ResourcesCompat
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.tracking.EventTracker
import app.util.CommonUtils
import app.util.ThrottleGate
import app.util.appContextOf
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.footer.ClassicsFooter

class IndustryStockRankActivity : BaseActivity<ActivityIndustryStockRankBinding, MarketViewModel>() {

    private lateinit var industryStockRankAdapter: StockBySectorAdapter
    /**
     * Start index of the row window that a polling or load-more answer replaces in the adapter;
     * set just before those requests and reset to 0 after every list answer.
     */
    private var preRefreshPos = 0
    /**
     * True while a polling request is pending, so setData patches rows in place instead of
     * replacing the whole list.
     */
    private var refreshVisible = false
    /**
     * True while a load-more request is pending; it also blocks a second load-more and stops
     * scroll-idle from restarting polling, because the list observer restarts it.
     */
    private var autoLoadMore = false
    /**
     * Updated by the scroll listener and read by refreshByPolling to choose which rows to
     * re-fetch.
     */
    private var firstVisiblePos = 0
    private var mIsRefreshing = false
    /**
     * Set for the first load and for header sorts; the observer then judges the end of data
     * against one page and restarts polling.
     */
    private var initLoad = false
    /**
     * Column headers. Index i matches mOrderFields[i], sorts[i] and the i-th child of llTitles, so
     * all four must keep the same length and order.
     */
    private var mTitles = mutableListOf(
        "最新", "涨幅", "涨跌", "2分钟涨幅", "5分钟涨幅",
        "示例四级", "振幅", "换手率", "量比",
        "成交量", "成交额", "委比", "PETTM", "PBMRQ", "流通市值", "总市值"
    )
    /**
     * Sort field sent to the server for each column index.
     */
    private val mOrderFields = mutableListOf(
        "tradePrc", "tradePrcPctChg", "tradePrcNetChg",
        "prcPctChg2Min", "prcPctChg5Min", "subtypeName", "amplitude",
        "turnoverRt", "qtyRelativeRatio", "acumAmt", "acumTurnover",
        "theCmte", "peTtm", "pbMrq", "circMktVal", "totMv"
    )
    //升降序字段
    private val sorts = mutableListOf(null, "desc", null, null, null, null, null, null, null, null, null, null, null, null, null, null)
    /**
     * Index into the column lists. It starts at 1 with sorts[1] = "desc", so the first load is
     * ordered by tradePrcPctChg descending.
     */
    private var curOrderPos = 1
    private var title = ""
    private var typeId = ""
    private var subtypeId = ""
    /**
     * Page size. Refresh and sort ask for one page; polling and load-more ask for two (100 rows).
     */
    private val pageCount = 50
    //公共轮询标识（页面生命周期统一收口）
    private val pollingIdentity = LoopKeys.create(this)
    //公共周期轮询组件(统一定时器与生命周期策略)
    private val pollingLoop = PeriodicLoop(
        loopName = pollingIdentity.loopKey(),
        delayMs = POLLING_INTERVAL_MS,
        intervalMs = POLLING_INTERVAL_MS,
        logger = {},
        task = ::refreshByPolling
    )

    /**
     * Maps the sign of a change to a colour resource id: null gives grey, 1.5 gives rise, -0.2
     * gives fall, and 0.0 gives flat.
     */
    private fun getColor(industryPrcPctChg: Double?): Int {
        if (industryPrcPctChg == null) {
            return ColorIds.GREY_TEXT
        }
        return if (industryPrcPctChg > 0) {
            ColorIds.RISE_COLOR
        } else if (industryPrcPctChg < 0) {
            ColorIds.FALL_COLOR
        } else {
            ColorIds.FLAT_COLOR
        }
    }

    /**
     * Does nothing when market polling is switched off, so no request is sent and no flag is set.
     */
    private fun refreshByPolling() {
        if (!FeatureToggle.isMarketPollingEnabled) {
            return
        }
        viewModel?.getSingleIndustryDetails(typeId, subtypeId)
        refreshVisible = true
        // Rounds the first visible row down to a page boundary and re-fetches two pages from
        // there. For example, firstVisiblePos 137 gives 137 / 50 * 50 = 100, so rows 100–199 are
        // requested.
        preRefreshPos = firstVisiblePos / pageCount * pageCount
        viewModel?.getStockByIndustry(typeId, subtypeId, preRefreshPos, pageCount * 2, mOrderFields.get(curOrderPos), sorts[curOrderPos])
    }

    private fun setData(datas: List<StockByIndustryBean>?) {
        if (datas == null){
            return
        }
        // "暂无数据" is shown only for an empty first load, refresh or sort. An empty polling or
        // load-more answer falls through to replaceItems.
        if (datas.isEmpty() && !refreshVisible && !autoLoadMore) {
            binding.volumeText.visibility = View.VISIBLE
            binding.volumeText.text = "暂无数据"
            binding.columnLayoutTwo.visibility = View.GONE
            return
        }
        if (refreshVisible || autoLoadMore) {
            // The answer is a window that begins at preRefreshPos, so it overwrites only those
            // rows.
            industryStockRankAdapter.replaceItems(datas, preRefreshPos)

        } else {
            // On a full load, the empty-state text is hidden and reset to the loading text before
            // the list is replaced.
            binding.volumeText.visibility = View.GONE
            binding.volumeText.text = "数据加载中..."
            binding.columnLayoutTwo.visibility = View.VISIBLE
            industryStockRankAdapter.setItems(datas)
        }
    }

    /**
     * Both defaults mean a plain call waits one polling interval, using the resume reason.
     */
    private fun startTimer(delay: Long = POLLING_INTERVAL_MS, reason: String = pollingIdentity.onResumeKey()) {
        pollingLoop.start(reason, delay)
    }

    private fun stopTimer(reason: String) {
        pollingLoop.stop(reason)
    }

    /**
     * Ignores a null bean. Otherwise it fills the header: the formatted percent change, coloured
     * by its sign, then the total, increase and slump counts.
     */
    private fun updateSingleDetail(bean: SingleIndustryDetailBean?) {
        if (bean == null) return
        binding.leftTitleText.text = CommonUtils.formatChange(bean.industryPrcPctChg.toString(), addSuffix = true)
        // getColor here takes the Double? overload to pick a resource id, and resources.getColor
        // then resolves that id to a colour.
        binding.leftTitleText.setTextColor(resources.getColor(getColor(bean.industryPrcPctChg), null))

        // "--" is shown when a count is null.
        binding.priceText.text = bean.totalNum?.toString() ?: "--"

        binding.countText.text = bean.increaseNum?.toString() ?: "--"

        binding.rightTitleText.text = bean.slumpNum?.toString() ?: "--"

    }

    /**
     * Each extra is copied only when it is non-empty, so a missing extra keeps the empty-string
     * default.
     */
    override fun getIntentData() {
        intent?.let {
            if (!it.getStringExtra("key_stock_industry_rank_title").isNullOrEmpty()) {
                title = it.getStringExtra("key_stock_industry_rank_title")!!
            }
            if (!it.getStringExtra("key_single_industry_type_id").isNullOrEmpty()) {
                typeId = it.getStringExtra("key_single_industry_type_id")!!
            }
            if (!it.getStringExtra("key_single_industry_subtype_id").isNullOrEmpty()) {
                subtypeId = it.getStringExtra("key_single_industry_subtype_id")!!
            }
        }
    }

    override fun initObservable() {
        //单个行业信息
        viewModel?.singleIndustryDetailBean?.observe(this) { resp ->
            val detail = resp?.content ?: return@observe
            updateSingleDetail(detail)
        }
        //个股列表
        viewModel?.stockByIndustryBean?.observe(this) { resp ->
            // A failed answer has no list: it still ends the spinner, restarts polling and clears
            // the flags below.
            val list = resp?.content
            // The spinner that matches the pending request is closed, whether or not the answer
            // carries a list.
            if (mIsRefreshing) {
                binding.refresh.finishRefresh()
            }
            if (autoLoadMore) {
                binding.refresh.finishLoadMore()
            }
            if (list != null) {
                // A first load, sort or refresh asks for 50 rows, so fewer than 50 means the end.
                // Otherwise no-more-data is cleared, which re-enables load-more after a new sort.
                if (initLoad || mIsRefreshing) {
                    //如果小于请求数量，则没有更多数据
                    binding.refresh.setNoMoreData(list.size < pageCount)
                } else if (autoLoadMore) {
                    //如果小于请求数量，则没有更多数据
                    if (list.size < pageCount * 2) {
                        // Load-more asks for 100 rows, so fewer than 100 means the end. This
                        // branch only ever sets the flag and never clears it.
                        binding.refresh.setNoMoreData(true)
                    }
                }
                Logger.logInfo("mIsRefreshing:${mIsRefreshing}....autoLoadMore:${autoLoadMore}.....refreshVisible:${refreshVisible}.....size:${list.size}")
                setData(list.filterNotNull())
            }
            // Only requests that stopped polling restart it here; a polling answer does not,
            // because polling never stopped the loop.
            if (initLoad || mIsRefreshing || autoLoadMore) {
                startTimer(reason = REASON_DATA_READY)
            }
            // The flags describe only the latest pending request, and whichever list answer
            // arrives next clears them, even a failed one.
            mIsRefreshing = false
            initLoad = false
            refreshVisible = false
            autoLoadMore = false
            preRefreshPos = 0
        }
    }

    override fun initView() {
        // Ties the polling loop to the activity lifecycle, keyed for destroy.
        pollingLoop.bindToLifecycle(this, pollingIdentity.onDestroyKey())
        binding.titleBar.setTitle(title).setTitleSize(17f)
            .setBarBackground(ColorIds.BAR_BACKGROUND)
            .setTitleColor(ColorIds.GREY_TEXT)
            .showSearchMode()
        binding.titleBar.setSearchShareListener(object : TitleBar.SearchShareListener {
            override fun onSearch() {
                // Ignores a tap that comes too soon after the previous throttled action.
                if (ThrottleGate.isWithinInterval()) {
                    return
                }
                val holder = this@IndustryStockRankActivity.appContextOf()
                val intent = Intent(
                    holder.appContext, SearchActivity::class.java
                )
                // The launch goes through holder.appContext and not this activity, so
                // FLAG_ACTIVITY_NEW_TASK is added, as Android requires when the starting context
                // is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                holder.appContext.startActivity(intent)
            }

            override fun onShare() {
            }

        })
        SmartRefreshHelper.setup(binding.refresh, this)
        binding.refresh.apply {
            setOnRefreshListener {
                // A pull while a refresh is pending is ignored. Polling is stopped so a poll
                // answer cannot be taken for the refresh answer, and only the first page is
                // requested.
                if (!mIsRefreshing) {
                    stopTimer(REASON_PULL_REFRESH)
                    mIsRefreshing = true
                    viewModel?.getSingleIndustryDetails(typeId, subtypeId)
                    viewModel?.getStockByIndustry(typeId, subtypeId, 0, pageCount, mOrderFields.get(curOrderPos), sorts[curOrderPos])
                }
            }
            setRefreshFooter(ClassicsFooter(this@IndustryStockRankActivity))
            setEnableLoadMore(true)
            setEnableLoadMoreWhenContentNotFull(false)
            setEnableAutoLoadMore(true)
            refreshFooter?.view?.background = ResourcesCompat.getDrawable(this@IndustryStockRankActivity.resources, ColorIds.FOOTER_BACKGROUND, null)
            setOnLoadMoreListener {
                if (!autoLoadMore) {
                    stopTimer(REASON_LOAD_MORE)
                    autoLoadMore = true
                    // Re-fetches the last loaded page plus the next one. For example, 120 items
                    // gives a start of 70, which requests rows 70–169; 30 items gives a start of
                    // 0.
                    preRefreshPos = if ((industryStockRankAdapter.itemCount - pageCount) <= 0) {
                        0
                    } else {
                        industryStockRankAdapter.itemCount - pageCount
                    }
                    viewModel?.getStockByIndustry(typeId, subtypeId, preRefreshPos, pageCount * 2, mOrderFields.get(curOrderPos), sorts[curOrderPos])
                }
            }
        }
        // Width of each ordinary column: the screen width minus 101dp, split three ways with
        // integer division. For example, a 1080px screen at density 3 gives (1080 - 303) / 3 =
        // 259px.
        val dex = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(101f)) / 3
        // Clearing first keeps the child at index i paired with mTitles[i], which the click
        // handler depends on.
        binding.llTitles.removeAllViews()
        for (index in mTitles.indices) {
            val view = TextView(this)
            view.text = mTitles[index]
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            view.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            // The argument is an Int, so this calls the Context colour lookup and not the private
            // Double? overload.
            view.setTextColor(getColor(ColorIds.HEADER_TEXT))
            binding.llTitles.addView(view)
            // A new view has no layout params until addView gives it some, so the params are read
            // only after adding.
            val params = view.layoutParams
            // "示例四级" uses a fixed width of SizeUtils.dp2px(100f) instead of dex.
            params.width = if (mTitles[index] == "示例四级") SizeUtils.dp2px(100f) else dex
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = params
            // At first, only the default sort column shows the descending arrow.
            if (index == curOrderPos) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, ImageRes.SORT_DESC_ICON), null)
                view.compoundDrawablePadding = SizeUtils.dp2px(2f)
            }
            //列头点击监听
            view.setOnClickListener {
                if (ThrottleGate.isWithinInterval()) {
                    return@setOnClickListener
                }
                // The "涨跌" column cannot be sorted, and taps on it are ignored.
                if (view.text != "涨跌") {
                    // A repeat tap on the current column cycles desc → asc → none → desc and
                    // reloads the first page. A null sort sends no order direction.
                    if (curOrderPos == index) {
                        when {
                            sorts[curOrderPos] == "desc" -> {
                                sorts[curOrderPos] = "asc"
                                view.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, ImageRes.SORT_ASC_ICON), null)
                                view.compoundDrawablePadding = SizeUtils.dp2px(2f)
                            }

                            sorts[curOrderPos] == "asc" -> {
                                sorts[curOrderPos] = null
                                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                view.compoundDrawablePadding = 0
                            }

                            sorts[curOrderPos] == null -> {
                                sorts[curOrderPos] = "desc"
                                view.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, ImageRes.SORT_DESC_ICON), null)
                                view.compoundDrawablePadding = SizeUtils.dp2px(2f)
                            }
                        }
                        initLoad = true
                        stopTimer(REASON_HEADER_SORT)
                        viewModel?.getStockByIndustry(typeId, subtypeId, 0, pageCount, mOrderFields.get(curOrderPos), sorts[curOrderPos])
                    } else {
                        // Switching columns advances the tapped column's own stored state by the
                        // same cycle. Other columns lose their icons but keep their sorts entries.
                        // For example, tapping column 4 for the first time turns null into desc;
                        // going back to column 1, still "desc", turns it into asc.
                        curOrderPos = index
                        for (i in 0 until binding.llTitles.childCount) {
                            // Assumes every child of llTitles is a TextView, as built above.
                            val t = binding.llTitles[i] as TextView
                            if (index == i) {
                                when {
                                    sorts[curOrderPos] == "desc" -> {
                                        sorts[curOrderPos] = "asc"
                                        t.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, ImageRes.SORT_ASC_ICON), null)
                                        t.compoundDrawablePadding = SizeUtils.dp2px(2f)
                                    }

                                    sorts[curOrderPos] == "asc" -> {
                                        sorts[curOrderPos] = null
                                        t.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                        t.compoundDrawablePadding = 0
                                    }

                                    sorts[curOrderPos] == null -> {
                                        sorts[curOrderPos] = "desc"
                                        t.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, ImageRes.SORT_DESC_ICON), null)
                                        t.compoundDrawablePadding = SizeUtils.dp2px(2f)
                                    }
                                }
                                initLoad = true
                                stopTimer(REASON_HEADER_SORT)
                                viewModel?.getStockByIndustry(typeId, subtypeId, 0, pageCount, mOrderFields.get(curOrderPos), sorts[curOrderPos])
                            } else {
                                t.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                t.compoundDrawablePadding = 0
                            }
                        }
                    }
                }
            }
            // Extra right padding on column 2 and on the last column.
            if (index == 2 || index == mTitles.size - 1) {
                view.setPadding(0, 0, SizeUtils.dp2px(5f), 0)
            }
            view.setBackgroundColor(getColor(ColorIds.CELL_BACKGROUND))
        }
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(AppCompatResources.getDrawable(this, ResourceIdsMain.DIVIDER)!!)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter gets the column width and the header scroll view, and exposes the row scroll
        // views that the listener below keeps in step.
        industryStockRankAdapter = StockBySectorAdapter(this, "", dex, binding.hs).also {
            binding.recyclerView.adapter = it
            it.setClickListener(object : StockBySectorAdapter.SectorClickListener {
                override fun onSectorClick() {
                    trackEvent {
                        EventTracker.track("950400000001")
                    }
                }
            })
        }
        // With no item animator, the frequent replaceItems updates redraw without change
        // animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(itemDecoration!!)
        binding.recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling stops, polling is restarted, the visible position is recorded,
                // and pull-to-refresh is allowed only if row 0 is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止时，调用startTimer
                    stopTimer(REASON_SCROLL_IDLE)
                    val mLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition()
                    if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        binding.refresh.setEnableRefresh(true)
                    } else {
                        binding.refresh.setEnableRefresh(false)
                    }
                    if (!autoLoadMore) {
                        startTimer(reason = REASON_SCROLL_IDLE)
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any movement turns pull-to-refresh off until the idle check decides again.
                if (dx != 0 || dy != 0) {
                    binding.refresh.setEnableRefresh(false)
                }
                //获取第一个可见view的位置
                val mLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition()
            }

        })

        binding.hs.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(horizontalScrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Every row's horizontal scroll view, except the one that moved, is scrolled to
                // the same offset.
                for (sv in industryStockRankAdapter.getScrollViews()) {
                    if (sv != horizontalScrollView) {
                        sv.scrollTo(x, y)
                    }
                }
            }

            override fun onScrollStateChanged(scrollState: ObservableHorizontalScrollView.ScrollState) {
                return
            }

        })

        // initLoad is set before the first list request so that its answer is treated as a full
        // load.
        viewModel?.getSingleIndustryDetails(typeId, subtypeId)
        initLoad = true
        viewModel?.getStockByIndustry(typeId, subtypeId, 0, pageCount, mOrderFields.get(curOrderPos), sorts[curOrderPos])
    }

    override fun setContentId(): Int {
        return ResourceIdsLayout.INDUSTRY_STOCK_RANK
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the page is not in the foreground.
        stopTimer(pollingIdentity.onPauseKey())
    }

    override fun onResume() {
        super.onResume()
        startTimer(reason = pollingIdentity.onResumeKey())
    }

    override fun initViewModel(): MarketViewModel {
        return createViewModel(this, MarketViewModel::class.java)
    }

    private companion object {
        /**
         * Used as both the first delay and the repeat interval, 3 seconds.
         */
        const val POLLING_INTERVAL_MS = 3_000L
        /**
         * Reason tags passed to the polling loop when it starts or stops.
         */
        const val REASON_DATA_READY = "industry_stock_rank_data_ready"
        const val REASON_HEADER_SORT = "industry_stock_rank_header_sort"
        const val REASON_PULL_REFRESH = "industry_stock_rank_pull_refresh"
        const val REASON_LOAD_MORE = "industry_stock_rank_load_more"
        const val REASON_SCROLL_IDLE = "industry_stock_rank_scroll_idle"
    }
}

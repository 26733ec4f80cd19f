/*
 * Shows index tables for two markets, one per tab, and keeps the visible one up to date. For each
 * entry of titles, initView builds a tab and a MarketIndexTable, stacks the tables in
 * indexFlContainer and shows only the selected one. Requests go through
 * MarketViewModel.getStockIndexMarket with a market code, and the mainIndexBean observer sends
 * each response to the table of the market it names. Data is fetched when the screen opens, the
 * first time a tab is selected, on pull-to-refresh, and by a PeriodicLoop that runs between
 * onResume and onPause.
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
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ActivityMainIndexBinding
import market.index.MarketIndexTable
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.ui.view.TitleBar
import app.util.ThrottleGate
import app.util.appContextOf
import feature.FeatureToggle
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import v6.DensityUtils

class MainIndexActivity : BaseActivity<ActivityMainIndexBinding, MarketViewModel>(){


    /**
     * Index of the selected tab. It picks both the market code to request and the table to show.
     */
    private var curTabPos = 0
    private var mIsRefreshing = false
    private var mRefreshLayout: SmartRefreshLayout? = null
    private val titles: MutableList<String> = mutableListOf("\u6caa\u6df1\u4eac\u5e02\u573a", "\u5168\u7403\u5e02\u573a")
    /**
     * Market codes sent to the view model and matched again in the observer. Position i must be
     * the same market as titles[i], mainIndexes[i], hasLoaded[i] and the i-th child of
     * indexFlContainer.
     */
    private val stockIndexMarket : MutableList<String> = mutableListOf("INLAND", "GLOBAL")
    private val mainIndexes: MutableList<LinearLayout> = ArrayList()
    /**
     * One flag per tab, so selecting a tab requests data only the first time. Later updates come
     * from polling or pull-to-refresh.
     */
    private val hasLoaded:MutableList<Boolean> = mutableListOf(false, false)
    /**
     * Supplies the key strings passed as reasons when the loop is bound, started and stopped.
     */
    private val pollingIdentity = LoopKeys.create(this)
    /**
     * Calls refreshByPolling every POLLING_INTERVAL_MS (3000 ms). The same constant is given both
     * positionally and as intervalMs.
     */
    private val pollingLoop = PeriodicLoop(
        pollingIdentity.loopKey(),
        POLLING_INTERVAL_MS,
        intervalMs = POLLING_INTERVAL_MS,
        logger = { },
        task = ::refreshByPolling
    )
    override fun initObservable() {
        // The table is found by the market's position in stockIndexMarket, so a response for
        // "GLOBAL" goes to mainIndexes[1]. The cast holds because initView adds only
        // MarketIndexTable views.
        viewModel?.mainIndexBean?.observe(this) { (market, resp) ->
            // mIsRefreshing is set by pull-to-refresh. It blocks a second pull request and polling
            // until a response arrives, with content or without.
            if (mIsRefreshing) {
                mIsRefreshing = false
                mRefreshLayout?.finishRefresh()
            }

            // A response without content still ends a pending pull-to-refresh, but the table keeps
            // the data it already shows.
            if (resp?.content == null) {
                return@observe
            }
            (mainIndexes[stockIndexMarket.indexOf(market)] as MarketIndexTable).setData(resp.content!!)
        }
    }

    override fun initView() {
        pollingLoop.bindToLifecycle(this, pollingIdentity.onDestroyKey())
        val titleBar = binding.titleBar
        titleBar.setTitle("\u4e3b\u8981\u6307\u6570")
            .setTitleSize(17.0f)
            .setBarBackground(R.color.title_bar_background)
            .setTitleColor(R.color.red_FFFFFF)
            .showSearchMode()

        titleBar.apply {
            setSearchShareListener(object : TitleBar.SearchShareListener {
                override fun onSearch() {
                    if (ThrottleGate.isWithinInterval())
                        return

                    // The intent is started from the application context rather than the activity,
                    // which is why FLAG_ACTIVITY_NEW_TASK is needed. ThrottleGate drops taps that
                    // come too soon after the previous one.
                    val contextHolder = this@MainIndexActivity.appContextOf()
                    val intent = Intent(contextHolder.appContext, SearchActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    contextHolder.appContext.startActivity(intent)
                }

                override fun onShare() {

                }
            })
        }

        // The tab matching curTabPos (0 at start) gets the selected colour. Every other tab gets
        // the normal colour.
        titles.forEachIndexed { index, title ->
            binding.tabLayout.apply {
                addTab(
                    newTab().apply {
                        customView = LayoutInflater.from(this@MainIndexActivity)
                            .inflate(R.layout.custom_tab_view_layout, parent, false).apply {
                                findViewById<TextView>(R.id.text).apply {
                                    text = title
                                    setTypeface(null, Typeface.BOLD)
                                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                                    setPadding(0,0,0, DensityUtils.dpToPx(6f))
                                    setTextColor(
                                        resources.getColor(
                                            if (index == curTabPos) R.color.tab_text_selected
                                            else R.color.tab_text_normal,
                                            null
                                        )
                                    )
                                }
                            }
                    }
                )
            }
            val mainIndexTable = MarketIndexTable(this, null, index)
            mainIndexTable.setOnRvScrollIDLEListener(RvScrollListener())
            // Keeps the refresh layout so the observer can finish it later. It requests the
            // current tab's market, which is the visible table, the only one the user can pull. A
            // second pull while one is pending sends no new request.
            mainIndexTable.setOnRefreshListener(object : MarketIndexTable.RefreshListener{
                override fun onRefresh(refreshLayout: SmartRefreshLayout) {
                    mRefreshLayout = refreshLayout
                    if (!mIsRefreshing){
                        mIsRefreshing = true
                        viewModel?.getStockIndexMarket(stockIndexMarket[curTabPos])
                    }
                }
            })
            mainIndexes.add(mainIndexTable)
            binding.indexFlContainer.addView(mainIndexTable)
            mainIndexTable.visibility = if (index == curTabPos) View.VISIBLE else View.GONE
        }
        binding.tabLayout.apply {
            // Runs 10 ms later on the tab strip, read as the TabLayout's first child, whose i-th
            // child is tab i's view. With two tabs, the left margins become 0 and 30dp. Any
            // exception is only printed, which leaves the default spacing.
            postDelayed({
                try {
                    //放大tab之间的间距
                    val tabCount = getTabCount()
                    for (i in 0..<tabCount) {
                        val tab: TabLayout.Tab? = getTabAt(i)
                        val tabStrip = getChildAt(0) as ViewGroup
                        val currentTab = tabStrip.getChildAt(i)

                        // 获取当前标签的布局参数
                        val layoutParams = currentTab.layoutParams as ViewGroup.MarginLayoutParams

                        // 设置左边距为30dp，除了第一个标签以外
                        layoutParams.leftMargin= if (i == 0) {
                            0 // 第一个标签的左边距为0
                        } else {
                            // 定义间隙大小，除了第一个标签以外
                            DensityUtils.dpToPx(30f)
                        }

                        // 应用更新后的布局参数
                        currentTab.layoutParams = layoutParams

                        // 请求布局更新
                        currentTab.requestLayout()
                        //禁用长按
                        tab?.view?.isLongClickable = false
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            },10)

            // Recolours every tab's text and shows only the container child at the selected
            // position. This relies on indexFlContainer holding just the tables, in tab order.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.view?.isLongClickable = false



                    val tabCount = getTabCount()
                    for (i in 0..<tabCount) {
                        val tabStrip = getChildAt(0) as ViewGroup
                        val textView = tabStrip.getChildAt(i).findViewById<TextView>(R.id.text)
                        if (textView != null) {
                            if (tab != null && i == tab.position) {
                                textView.setTextColor(resources.getColor(R.color.tab_text_selected, null))
                            } else {
                                textView.setTextColor(resources.getColor(R.color.tab_text_normal, null))
                            }
                        }
                        binding.indexFlContainer[i].visibility =
                            if (tab != null && i == tab.position) View.VISIBLE else View.GONE
                    }

                    curTabPos = tab?.position!!
                    // For example, selecting tab 1 for the first time requests "GLOBAL" and sets
                    // hasLoaded[1]. Selecting it again sends nothing from here.
                    if (!hasLoaded[curTabPos]) {
                        viewModel?.getStockIndexMarket(stockIndexMarket[curTabPos])
                        hasLoaded[curTabPos] = true
                    }


                }

                // Resets the text colour of the tab being left. onTabSelected also recolours all
                // tabs.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.let {
                        it.findViewById<TextView>(R.id.text)?.setTextColor(resources.getColor(R.color.tab_text_normal, null))
                    }
                    tab?.view?.isLongClickable = false
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        }

        // First load for the starting tab, marked as loaded so that selecting that tab later does
        // not request it again.
        viewModel?.getStockIndexMarket(stockIndexMarket[curTabPos])

        hasLoaded[curTabPos] = true

    }

    /**
     * Stops polling before the base class tears down the activity.
     */
    override fun onDestroy() {
        stopTimer(pollingIdentity.onDestroyKey())
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Polling runs only while the activity is resumed.
        stopTimer(pollingIdentity.onPauseKey())
    }

    override fun onResume() {
        super.onResume()
        startTimer(pollingIdentity.onResumeKey())
    }

    /**
     * Skips the tick while a pull-to-refresh is waiting for its response. Otherwise it requests
     * the market of the current tab.
     */
    private fun refreshByPolling(){
        if (mIsRefreshing) return
        if(curTabPos == 0 && FeatureToggle.isMarketPollingEnabled){
            viewModel?.getStockIndexMarket(stockIndexMarket[curTabPos])
        }else{
            viewModel?.getStockIndexMarket(stockIndexMarket[curTabPos])
        }
    }

    /**
     * The reason string names the lifecycle call that started or stopped the loop.
     */
    private fun startTimer(reason: String) {
        pollingLoop.start(reason)
    }

    private fun stopTimer(reason: String ) {
        pollingLoop.stop(reason)
    }

    private companion object {
        @Deprecated("Use Review 即时刷新")
        const val POLLING_INTERVAL_MS = 3000L
    }

    override fun setContentId(): Int {
        return R.layout.activity_main_index
    }

    override fun initViewModel(): MarketViewModel {
        return createViewModel(this,MarketViewModel::class.java)
    }

    /**
     * Scroll callbacks given to each table. Both handlers are empty.
     */
    class RvScrollListener : MarketIndexTable.RvScrollListener {
        override fun onVisibleRangeChanged(
            firstVisiblePosition: Int,
            lastVisiblePosition: Int,
            totalVisibleItems: Int
        ) {

        }

        override fun onScrolled2(recyclerView: RecyclerView, x: Int, y: Int) {

        }

    }
}

/*
 * Builds a market list view for one market type: a fixed title column, a row of scrollable column
 * headers and a RecyclerView of BrokerRateAdapter rows underneath. Scrolling the header sideways
 * moves every row scroll view that the adapter reports to the same offset, so headers and cells
 * stay aligned. Pull-to-refresh is off and only bottom load-more is on; it goes through onRefresh
 * to the LoadMoreListener, and the caller ends it with finishRefresh. Callers push data through
 * updateData, which also switches between the list and the empty tip, and can observe scrolling
 * through RvScrollListener.
 */
package app.calvilio

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.broker.rates.BrokerRateAdapter
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerRateBean
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.resources.StringIds
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import v6.DensityUtils
import trading.timeline.BondTypes

class CalviLioLayout(
    context: Context, attrs: AttributeSet?, private val marketType: Int
) : LinearLayout(context, attrs) {
    private lateinit var rvMarket: RecyclerView
    private lateinit var tip: TextView
    private lateinit var llContainer: LinearLayout
    private lateinit var refresh: SmartRefreshLayout
    private lateinit var headerScroll: ObservableHorizontalScrollView

    private lateinit var calviLioAdapter: BrokerRateAdapter
    private var loadMoreListener: LoadMoreListener? = null
    private var scrollListener: RvScrollListener? = null

    /**
     * Ends the footer load-more state started when onLoadMore was fired, not a pull-to-refresh,
     * since that is disabled in initViews.
     */
    fun finishRefresh() {
        refresh!!.finishLoadMore();
    }

    private val headers: List<String>

    init {
        orientation = VERTICAL
        // headers must be assigned before initViews runs, because initViews builds one header
        // TextView per entry.
        val code = BondTypes.headerMap()[marketType]
        // Uses the marketType entry only if it exists and is non-empty, otherwise falls back to
        // entry 0. For example, a type with no entry or an empty list gets the key-0 headers, so
        // the map must contain key 0 or the !! throws.
        headers =
            if (BondTypes.headerMap().containsKey(marketType) && code != null && code.isNotEmpty()) code else BondTypes.headerMap()[0]!!

        initViews()
    }

    fun initViews() {
        // Inflated without attaching so the views can be set up first; root is added to this
        // layout only at the end of initViews.
        val root = LayoutInflater.from(context).inflate(ResourceIdsLayout.calviLio, this, false)
        tip = root.findViewById(ResourceIds2.tip)
        llContainer = root.findViewById(ResourceIds2.llContainer)
        refresh = root.findViewById(ResourceIds2.refresh)

        val llTitle: LinearLayout = root.findViewById(ResourceIds2.llTitle)
        // The cast assumes llTitle's parent in the inflated layout is a LinearLayout. Type 0 gets
        // weight 1 and every other type gets weight 2.
        val params = llTitle.layoutParams as LayoutParams
        params.weight = if (marketType == 0) 1f else 2f
        llTitle.layoutParams = params

        val tvCode = root.findViewById<TextView>(ResourceIds2.tvCode)
        tvCode.text = if (marketType == 3) "简称" else "债券简称"
        val llCenterTitles = root.findViewById<LinearLayout>(ResourceIds2.llCenterTitles)
        llCenterTitles.removeAllViews()
        // Each header gets a fixed 70dp width, presumably matching the row cells. Only the last
        // one gets 5dp of right padding.
        for (i in headers.indices) {
            val tv = TextView(context)
            tv.text = headers[i]
            tv.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            tv.setTextColor(context.getColor(ColorIds.headerText))
            // The view is added before its layoutParams are read, because a newly created TextView
            // has no layout params until a parent assigns them.
            llCenterTitles.addView(tv)
            val lp = tv.layoutParams
            lp.width = DensityUtils.dpToPx(70f)
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            tv.layoutParams = lp
            if (i == headers.size - 1) tv.setPadding(0, 0, DensityUtils.dpToPx(5f), 0)
            tv.setBackgroundColor(context.getColor(ColorIds.headerBackground))
        }

        // Only load-more is used. It fires automatically near the bottom, but not when the rows do
        // not fill the screen.
        refresh.setEnableRefresh(false)
        refresh.setRefreshHeader(ClassicsHeader(context))
        refresh.setEnableLoadMore(true)
        refresh.setEnableLoadMoreWhenContentNotFull(false)
        refresh.setEnableAutoLoadMore(true)
        var f = refresh!!.getRefreshFooter()
        // The footer may be absent, so its background is only set when one exists.
        f?.view?.background = ResourcesCompat.getDrawable(resources, ColorIds.footerBackground, null)
        refresh.setOnLoadMoreListener { refreshLayout: RefreshLayout -> this.onRefresh(refreshLayout) }
        // The divider is created here but attached to rvMarket further down.
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(AppCompatResources.getDrawable(context, ResourceIdsMain.listDivider)!!)

        headerScroll = root.findViewById(ResourceIds2.headerScroll)
        headerScroll.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int
            ) {
                // Each row scroll view reported by the adapter, other than the one that raised
                // this event, is moved to the header's x and y. Every entry must be a
                // HorizontalScrollView or the cast throws.
                for (item in calviLioAdapter.getScrollViews()) {
                    val scroll = item as HorizontalScrollView
                    if (scroll != scrollView) scroll.scrollTo(x, y)
                }
            }

            override fun onScrollStateChanged(newState: ObservableHorizontalScrollView.ScrollState) {}
        })

        // calviLioAdapter is lateinit and is read by the header scroll listener above, so it
        // must be set before the header first scrolls.
        rvMarket = root.findViewById(ResourceIds2.rvMarket)
        rvMarket.layoutManager = LinearLayoutManager(context)
        // The adapter receives the header scroll view along with the market type.
        calviLioAdapter = BrokerRateAdapter(context, marketType, headerScroll)
        rvMarket.adapter = calviLioAdapter
        // With no item animator, data updates redraw rows in place without the default change
        // animations.
        rvMarket.itemAnimator = null
        rvMarket.addItemDecoration(divider)
        rvMarket.overScrollMode = OVER_SCROLL_NEVER  //去掉越过限制的蓝圈
        rvMarket.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Positions are read only once scrolling stops. With no rows, LinearLayoutManager
                // returns RecyclerView.NO_POSITION (-1) for all four.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstCompletelyVisibleItemPosition: Int =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    val lastCompletelyVisibleItemPosition: Int =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    val findFirstVisibleItemPosition: Int =
                        layoutManager.findFirstVisibleItemPosition()
                    val findLastVisibleItemPosition: Int =
                        layoutManager.findLastVisibleItemPosition()
                    ToastHelper.logInfo(
                        "mRvLeftOSL...." + findFirstVisibleItemPosition + "......." + findLastVisibleItemPosition
                    )

                    scrollListener?.onScrollIdle(
                        findFirstVisibleItemPosition,
                        findLastVisibleItemPosition,
                        firstCompletelyVisibleItemPosition,
                        lastCompletelyVisibleItemPosition
                    )

                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })

        addView(root)
    }

    /**
     * The callback's own layout argument is ignored. The listener always receives this view's
     * refresh layout, so it can finish the load-more itself.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadMoreListener?.onLoadMore(refresh!!)
    }

    fun updateData(
        items: List<BrokerRateBean>?,
        isMore: Boolean,
        isRefresh: Boolean,
        firstVisible: Int,
        lastVisible: Int
    ) {

        // isMore takes precedence over isRefresh. firstVisible and lastVisible are only passed on
        // in the refresh case.
        if (isMore) {
            calviLioAdapter.addItems(items)
        } else if (isRefresh) {
            calviLioAdapter.updateItems(items, firstVisible, lastVisible)
        } else {
            calviLioAdapter.replaceItems(items)
        }

        // The tip depends on the adapter count after the update. For example, replaceItems with an
        // empty list gives a count of 0, so the empty text is shown and the list container is
        // hidden.
        val tipVisible = loadedItemCount == 0
        tip.text = if (tipVisible) "暂无数据" else resources.getString(StringIds.listTip)
        tip.visibility = if (tipVisible) VISIBLE else GONE
        llContainer.visibility = if (tipVisible) GONE else VISIBLE
    }

    /**
     * Reads the adapter directly, which init always creates through initViews before any caller
     * can reach this.
     */
    val loadedItemCount: Int
        get() = calviLioAdapter.itemCount

    fun setOnLoadMoreListener(loadMore: LoadMoreListener) {
        this.loadMoreListener = loadMore
    }

    fun setOnRvScrollIDLEListener(scroll: RvScrollListener) {
        this.scrollListener = scroll
    }

    interface LoadMoreListener {
        /**
         * The argument is the layout whose load-more is in progress.
         */
        fun onLoadMore(emptyWord: SmartRefreshLayout?) //上啦加载
    }

    /**
     * onScrolled is forwarded on every scroll step. onScrollIdle is called only when scrolling
     * stops, with the visible and fully visible positions.
     */
    interface RvScrollListener {
        fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)
        fun onScrollIdle(
            findFirstVisibleItemPosition: Int,
            findLastVisibleItemPosition: Int,
            firstCompletelyVisibleItemPosition: Int,
            lastCompletelyVisibleItemPosition: Int
        )
    }

}

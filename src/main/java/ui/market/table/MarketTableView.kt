/*
 * Builds a scrollable industry table: setup inflates a layout, fills a three-column header, wires
 * a SmartRefreshLayout for pull-to-refresh and load-more, and attaches a HotIndustryAdapter to a
 * RecyclerView. setup must run before any other public method, because getItemCount, updateData
 * and the scroll callbacks read lateinit fields it assigns. Horizontal scrolling reported by the
 * view's ObservableHorizontalScrollView is copied onto every row scroll view the adapter exposes,
 * so the columns stay aligned. Refresh, load-more, scroll and sort events are passed to optional
 * listeners set through the setOn... methods; the only state the view keeps itself is the sort
 * direction.
 */
package ui.market.table

import app.util.ThrottleGate
import app.live.util.ToastHelper
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import androidx.appcompat.content.res.AppCompatResources
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import industry.HotIndustryAdapter
import com.melretra.qeubee.mobile.market.ui.stock.bean.HotIndustryBean
import androidx.core.content.res.ResourcesCompat
import v6.DensityUtils
import v6.ScreenUtil

/**
 * Takes an AttributeSet so it can be inflated from XML, but it has no children until setup adds
 * the inflated layout.
 */
class MarketTableView(private val context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Cycles true -> false -> null -> true on each header click
    private var sortAscending: Boolean? = true
    /**
     * The count of labels sets the column count. Index 0 gets the sort arrow and click handler,
     * and the last index gets extra end padding.
     */
    private val headerLabels = listOf("行业涨幅", "领涨股名称", "领涨股涨幅")
    private lateinit var horizontalScrollView: ObservableHorizontalScrollView
    private lateinit var rvRight: RecyclerView
    private lateinit var marketAdapter: HotIndustryAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var tipView: TextView
    private lateinit var llContainer: LinearLayout

    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var rvScrollListener: OnRvScrollListener? = null
    private var sortClickListener: OnSortClickListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * typeId is only handed to the adapter. The layout is inflated with a null parent and attached
     * by the final addView, so calling setup twice would add a second copy and reassign every
     * lateinit field.
     */
    fun setup(typeId: String) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(ResourceIdsLayout.viewMarketTable, null)

        tipView = view.findViewById(ResourceIds2.tip)
        llContainer = view.findViewById(ResourceIds2.llContainer)
        view.findViewById<TextView>(ResourceIds2.tvName).text = "行业名称"

        // RefreshLayout setup
        refreshLayout = view.findViewById(ResourceIds2.refresh)
        refreshLayout.setRefreshHeader(
            ClassicsHeader(context).apply {
                setPrimaryColor(resources.getColor(ColorIds.refreshPrimary, null))
                setAccentColor(resources.getColor(ColorIds.refreshAccent, null))
            }
        )
        refreshLayout.setOnRefreshListener { onRefreshEvent(it) }

        refreshLayout.setRefreshFooter(ClassicsFooter(context))
        refreshLayout.setEnableLoadMore(true)
        // With this off, load-more does not fire while the list is shorter than the screen; auto
        // load-more then starts it when the user reaches the end.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.refreshFooter?.getView()?.setBackground(
            ResourcesCompat.getDrawable(resources, ColorIds.footerBackground, null)
        )
        refreshLayout.setOnLoadMoreListener { onLoadMoreEvent(it) }

        // Header
        val headerGroup = view.findViewById<LinearLayout>(ResourceIds2.id)
        headerGroup.removeAllViews()

        // Example: a 1080 px screen at density 3 gives (1080 - 360) / 3 = 240 px per column.
        // Integer division drops any remainder. The same width goes to the adapter so row cells
        // line up under the header.
        val itemWidth = (ScreenUtil.screenWidth() - DensityUtils.dpToPx(120f)) / 3
        for (i in headerLabels.indices) {
            val textView = TextView(context)
            textView.text = headerLabels[i]
            textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            textView.setTextColor(context.getColor(ColorIds.headerText))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

            // The view must be added before its layout params are read: a TextView created in code
            // has none until its parent assigns defaults, and setting width on null would crash.
            headerGroup.addView(textView)

            val layoutParams: ViewGroup.LayoutParams = textView.getLayoutParams()
            layoutParams.width = itemWidth
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            textView.setLayoutParams(layoutParams)

            // 涨幅栏添加箭头
            if (i == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    AppCompatResources.getDrawable(context, ImageRes.sortAscending),
                    null
                )
                textView.setCompoundDrawablePadding(DensityUtils.dpToPx(2f))

                textView.setOnClickListener { onSortClicked(textView,it) }
            }

            if (i == headerLabels.size - 1) {
                textView.setPadding(0, 0, DensityUtils.dpToPx(5f), 0)
            }

            textView.setBackgroundColor(context.getColor(ColorIds.headerBackground))
        }

        // Divider
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws at setup if the divider drawable cannot be loaded.
        divider.setDrawable(AppCompatResources.getDrawable(context, ResourceIdsMain.divider)!!)

        // Horizontal ScrollView
        horizontalScrollView = view.findViewById(ResourceIds2.hs)
        horizontalScrollView.setScrollViewListener(object :
            ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int
            ) {
                // Keep every row's scroll view aligned with the one being scrolled
                for (view in marketAdapter.scrollViews) {
                    // Skips the view that was scrolled, so its own scroll is not reapplied. The
                    // loop reads marketAdapter, which is assigned later in setup, before any
                    // scroll can happen.
                    if (view != scrollView) {
                        view.scrollTo(x, y)
                    }
                }
            }

            override fun onScrollStateChanged(
                scrollState: ObservableHorizontalScrollView.ScrollState
            ) {

            }
        })

        // RecyclerView
        rvRight = view.findViewById(ResourceIds2.rvRight)
        rvRight.setLayoutManager(LinearLayoutManager(context))
        marketAdapter = HotIndustryAdapter(
            context, typeId, itemWidth,
            horizontalScrollView
        )
        rvRight.setAdapter(marketAdapter)
        rvRight.setItemAnimator(null)
        rvRight.addItemDecoration(divider)
        rvRight.setOverScrollMode(OVER_SCROLL_NEVER)

        rvRight.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                // Refresh is enabled only when item 0 is fully visible, meaning the list rests at
                // the top. If no item is fully visible, the position is -1 and refresh stays off.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val linearLayoutManager =
                        recyclerView.layoutManager as LinearLayoutManager?
                    val firstVisibleItem =
                        linearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                    if (firstVisibleItem == 0) {
                        refreshLayout.setEnableRefresh(true)
                    } else {
                        refreshLayout.setEnableRefresh(false)
                    }
                    val first_pos = linearLayoutManager.findFirstVisibleItemPosition()
                    val last_pos = linearLayoutManager.findLastVisibleItemPosition()

                    ToastHelper.logInfo("mRvLeftOSL....$first_pos.......$last_pos")
                    // Arguments are passed as first visible, last visible, then first completely
                    // visible, matching the order in OnRvScrollListener.onScrollIdle.
                    rvScrollListener?.onScrollIdle(first_pos, last_pos, firstVisibleItem)
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll disables refresh, so pull-to-refresh only comes back after the list
                // settles at the top in onScrollStateChanged.
                refreshLayout.setEnableRefresh(false)
                rvScrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })

        addView(view)
    }

    /**
     * Counts the visible rows. For example, first 3 and last 7 give 5. Equal positions, including
     * -1 and -1 for an empty list, give 0. Any exception, including an unset rvRight, also ends in
     * 0.
     */
    fun getDiff(): Int {
        try {
            val layoutManager1 = rvRight.layoutManager as LinearLayoutManager?

            val firstVisibleItemPosition1 = layoutManager1!!.findFirstVisibleItemPosition()
            val lastVisibleItemPosition1 = layoutManager1.findLastVisibleItemPosition()
            return if (lastVisibleItemPosition1 == firstVisibleItemPosition1) {
                0
            } else (lastVisibleItemPosition1 - firstVisibleItemPosition1) + 1
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
        return 0
    }


    /** 刷新事件 */
    private fun onRefreshEvent(refreshEvent: RefreshLayout) {
        // Passes the stored layout, not the event argument; both come from the same
        // SmartRefreshLayout.
        refreshListener?.onRefresh(refreshLayout)
    }

    /** 加载更多事件 */
    private fun onLoadMoreEvent(refreshEvent: RefreshLayout) {
        loadMoreListener?.onLoadMore(refreshLayout)
    }

    private fun onSortClicked(
        textView: TextView,
        iv:View
    ) {
        // A throttled click returns before any change, so the state and icon stay as they were.
        if (ThrottleGate.instance.isWithinInterval()) return

        sortAscending = when (sortAscending) {
            true -> false
            false -> null
            null -> true
        }

        // 切换箭头图标
        val drawableRes: Drawable? = when (sortAscending) {
            true  -> AppCompatResources.getDrawable(context,ImageRes.sortAscending)
            false -> AppCompatResources.getDrawable(context, ImageRes.sortDescending)
            else -> {
                null
            }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRes, null)
        textView.setCompoundDrawablePadding(if (sortAscending == null) 0 else DensityUtils.dpToPx(2f))


        // 通知外部
        sortClickListener?.onSortChanged(sortAscending)
    }


    fun getItemCount():Int{
     return   marketAdapter.getItemCount()
    }

    /**
     * A null list is ignored. An empty list with both flags false shows the tip and hides the
     * table. Either flag true passes the list and page to updateItemsFrom and leaves visibility
     * unchanged, even if the list is empty. Otherwise the rows are replaced and the table shown.
     * Elements that are not HotIndustryBean are dropped in both adapter calls.
     */
    fun updateData(any: MutableList<Any>?, has_refresh: Boolean, has_load_more: Boolean, page: Int) {
        if (any == null)
            return

        if (any.isEmpty() && !has_refresh && !has_load_more) {
            tipView.visibility = VISIBLE
            tipView.text = "暂无数据"
            llContainer.visibility = GONE
        } else if (has_refresh || has_load_more)
            marketAdapter.updateItemsFrom(any.filterIsInstance<HotIndustryBean>(), page)
        else {
            tipView.visibility = GONE
            // This text is set while the tip is hidden, so it only shows if other code makes the
            // tip visible again.
            tipView.text = "数据加载中..."
            llContainer.visibility = VISIBLE

            marketAdapter.replaceItems(any.filterIsInstance<HotIndustryBean>())
        }
    }

    fun setOnLoadMoreListener(loadMoreListener: OnLoadMoreListener) {
        this.loadMoreListener = loadMoreListener
    }

    fun setOnRefreshListener(refreshListener: OnRefreshListener) {
        this.refreshListener = refreshListener
    }

    fun setOnRvScrollIDLEListener(listener: OnRvScrollListener) {
        this.rvScrollListener = listener
    }
    fun setOnSortClickListener(listener: OnSortClickListener) {
        this.sortClickListener = listener
    }

    fun interface OnLoadMoreListener {
        fun onLoadMore(refreshLayout: SmartRefreshLayout)
    }

    fun interface OnRefreshListener {
        fun onRefresh(refreshLayout: SmartRefreshLayout)
    }

    /**
     * Not a fun interface because it has two methods, so callers must implement both.
     */
    interface OnRvScrollListener {
        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
        fun onScrollIdle(
            first_visible_pos: Int,
            last_visible_pos: Int,
            first_completely_visible_pos: Int
        )
    }

    fun interface OnSortClickListener {
        fun onSortChanged(ascending: Boolean?)
    }

}

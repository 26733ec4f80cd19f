/*
 * Builds a market index table as a vertical LinearLayout: a pull-to-refresh list of rows under a
 * header whose first two columns sort those rows. The constructor runs initView, which inflates
 * the layout and wires header clicks, horizontal scroll syncing and list scroll handling before
 * setData can be called. setData keeps two copies of the incoming list. Header clicks cycle a
 * column through unsorted, descending and ascending, and sortData reorders the working copy or
 * restores it from the untouched one, then hands it to MarketIndexAdapter. Refresh gestures and
 * scroll events go out through the two listener interfaces the host registers.
 */
package market.index

import androidx.appcompat.content.res.AppCompatResources

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melretra.qeubee.mobile.market.ui.stock.bean.MainIndexBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import v6.DensityUtils
import v6.ScreenUtil
import app.live.util.ToastHelper
import marketindex.MarketIndexAdapter
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.resources.StringIds
import res.ViewIds
import com.scwang.smart.refresh.header.ClassicsHeader
import app.util.ThrottleGate

class MarketIndexTable
    /**
     * type 0 makes the third header column 涨跌 and any other value makes it 行情时间; the same type is
     * also passed to the adapter.
     */
    constructor(
    private val context: Context,
    attrs: AttributeSet?,
    private val type: Int
) : LinearLayout(context, attrs) {

    // Starts with the two sortable titles; initView appends a third, so the header always has
    // three columns.
    private val columnTitles = mutableListOf<String>("最新", "涨幅")
    // Index of the column whose state in sortStates decides the row order; it starts at 0 with
    // nothing sorted.
    private var sortColumn = 0
    // Two slots only, one per sortable column.
    private val sortStates = mutableListOf<String?>(null, null) // null：无序 asc：升序 desc：降序

    // Working list given to the adapter; sortData sorts it in place or replaces it with a fresh
    // copy of originalData.
    private var sortedData: MutableList<MainIndexBean?>? = mutableListOf()
    // Keeps the order setData received and is never sorted, so an unsorted column can restore it.
    private var originalData: MutableList<MainIndexBean?>? = mutableListOf()
    private lateinit var tipView: TextView
    private lateinit var containerLayout: LinearLayout
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var rightRecycler: RecyclerView
    private lateinit var horizontalScrollView: ObservableHorizontalScrollView
    private lateinit var marketAdapter: MarketIndexAdapter
    private var refreshListener: RefreshListener? = null
    private var rvScrollListener: RvScrollListener? = null
    // With no listener registered, the pull gesture reaches no one.
    private fun notifyRefresh() {
        refreshListener?.onRefresh(refreshLayout)
    }

    // setData and sortData use the lateinit views and the adapter, which stay unset until initView
    // has run here.
    init {
        orientation = VERTICAL
        initView()
    }
    private fun onHeaderClick(floatTV: TextView, index: Int, parentLL: LinearLayout, view: View) {
        // A click is ignored while ThrottleGate.instance.isWithinInterval() returns true.
        if (ThrottleGate.instance.isWithinInterval()){ return }
        // The third column's title is always one of these two strings, so it never reaches
        // sortStates, which has no slot for index 2.
        if (floatTV.text != "涨跌"  && floatTV.text != "行情时间"){
            // A click on the current column moves its state from null to desc, from desc to asc,
            // and from asc back to null. The two sorted states show an arrow icon with 2dp
            // padding, and null shows no icon.
            if (sortColumn == index) {
                if (sortStates[sortColumn] == "desc") {
                    sortStates[sortColumn] = "asc"
                    floatTV.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        AppCompatResources.getDrawable(context, ImageRes.sort_asc),
                        null
                    )
                    floatTV.compoundDrawablePadding = DensityUtils.dpToPx(2f)
                } else if (sortStates[sortColumn] == "asc") {
                    sortStates[sortColumn] = null
                    floatTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    floatTV.compoundDrawablePadding = 0
                } else if (sortStates[sortColumn] == null) {
                    sortStates[sortColumn] = "desc"
                    floatTV.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        AppCompatResources.getDrawable(context, ImageRes.sort_desc),
                        null
                    )
                    floatTV.compoundDrawablePadding = DensityUtils.dpToPx( 2f)
                }
                // 更新排序状态和数据
                sortData(sortColumn, sortStates[sortColumn])
            } else {
                // Switching columns clears the icons of all other headers but leaves their entries
                // in sortStates as they were. With column 0 at desc, a click on column 1 sorts it
                // desc, and a later click on column 0 moves column 0 on to asc.
                sortColumn = index
                // 重置其他列的状态
                for (i in 0..<parentLL.childCount) {
                    // parentLL holds only the TextViews added in initView, so each child casts to
                    // TextView.
                    var tvHeaderColumn = parentLL[i] as TextView
                    if (index == i) {
                        if (sortStates[sortColumn] == "desc") {
                            sortStates[sortColumn] = "asc"
                            tvHeaderColumn.setCompoundDrawablesWithIntrinsicBounds(
                                null, null,
                                AppCompatResources.getDrawable(context,ImageRes.sort_asc),
                                null
                            )
                            tvHeaderColumn.setCompoundDrawablePadding(DensityUtils.dpToPx(2f))
                        } else if (sortStates[sortColumn] == "asc") {
                            sortStates[sortColumn] = null
                            tvHeaderColumn.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null, null, null
                            )
                            tvHeaderColumn.setCompoundDrawablePadding(0)
                        } else if (sortStates[sortColumn] == null) {
                            sortStates[sortColumn] = "desc"
                            tvHeaderColumn.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                AppCompatResources.getDrawable(context,ImageRes.sort_desc),
                                null
                            )
                            tvHeaderColumn.setCompoundDrawablePadding(DensityUtils.dpToPx(2f))
                        }
                        // The sort starts from sortedData as the previous column left it, so rows
                        // tied on the new column keep that earlier order.
                        sortData(sortColumn, sortStates[sortColumn])
                    } else {
                        tvHeaderColumn.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            null, null
                        )
                        tvHeaderColumn.setCompoundDrawablePadding(0)
                    }
                }
            }
        }

    }

    // 初始化视图
    private fun initView() {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without a parent; it becomes this view's only child at the end of initView.
        val tableRootViewLL = layoutInflater.inflate(ResourceIdsLayout.market_index_tab_layout, null)
        tipView  = tableRootViewLL.findViewById(ViewIds.tv_tip)
        containerLayout = tableRootViewLL.findViewById(ViewIds.ll_container)
        refreshLayout = tableRootViewLL.findViewById(ViewIds.refreshLayout)
        refreshLayout.setRefreshHeader(
            ClassicsHeader(context)
                .setPrimaryColor(resources.getColor(ColorIds.refresh_header_color,null))
                .setAccentColor(
                    resources.getColor(ColorIds.refresh_header_background,null)
                )
        )

        // SmartRefreshLayout's pull gesture is forwarded to the host through notifyRefresh.
        refreshLayout.setOnRefreshListener { refreshLayout -> notifyRefresh() }
        refreshLayout.setEnableLoadMore(false)

        // 动态添加表头数据
        if (type == 0){
            columnTitles.add("涨跌")
        }else{
            columnTitles.add("行情时间")
        }


        // 获取屏幕宽度
        var screenWidth =  ScreenUtil.getScreenWidth()
        val screenWidthCal = screenWidth - DensityUtils.dpToPx( 126f)
        // The columns share the screen width minus 126dp in integer pixels. If dpToPx(126f) is 378
        // on a 1080-pixel screen, each column gets (1080 − 378) / 3 = 234 px, and the adapter
        // receives the same width for its cells.
        var columnWidth =  screenWidthCal/3//每个标签的宽度
        //动态加入表名
        val parentLL = tableRootViewLL.findViewById<LinearLayout>(ViewIds.ll_table_header)
        parentLL.removeAllViews() // 清空已有表头
        for (i in columnTitles.indices) {
            var tvHeaderColumn: TextView = TextView(context)
            tvHeaderColumn.setText(columnTitles[i])
            tvHeaderColumn.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
            tvHeaderColumn.setTextColor(context.getColor(ColorIds.table_header_text))
            tvHeaderColumn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            // The view must be added first: a TextView built in code has no layout params until
            // addView assigns parent-generated ones, so the read below would return null.
            parentLL.addView(tvHeaderColumn)
            var layoutParams = tvHeaderColumn.layoutParams
            layoutParams.width = columnWidth
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            tvHeaderColumn.layoutParams = layoutParams
            val position = i
            tvHeaderColumn.setOnClickListener {
                onHeaderClick(tvHeaderColumn, position, parentLL, it)
            }
            if (i == columnTitles.size - 1) {
                // 最后一列右侧内边距为 5dp
                val paddingRightInPx = DensityUtils.dpToPx( 5f)
                tvHeaderColumn.setPadding(0, 0, paddingRightInPx, 0)
            }
            tvHeaderColumn.setBackgroundColor(context.getColor(ColorIds.table_header_background))
        }


        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws a NullPointerException if the divider drawable resolves to null.
        divider.setDrawable(AppCompatResources.getDrawable(context,ResourceIdsMain.list_divider)!!)

        horizontalScrollView = tableRootViewLL.findViewById<ObservableHorizontalScrollView>(ViewIds.stickHorizontalScrollView)
        horizontalScrollView.setScrollViewListener(object :
            ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int
            ) {
                // Scrolling any one horizontal scroll view moves every other one the adapter
                // tracks to the same offset, so all rows and the header stay aligned.
                // marketAdapter is assigned below, before any scroll can fire this callback.
                for (hor in marketAdapter.scrollViews) {
                    if (hor != scrollView) {
                        hor.scrollTo(x, y)
                    }
                }
            }

            /**
             * 滑动状态监听
             */
            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
            }
        })
        rightRecycler = tableRootViewLL.findViewById<RecyclerView>(ViewIds.rv_data)
        rightRecycler.setLayoutManager(LinearLayoutManager(context))
        marketAdapter = MarketIndexAdapter(context, type, columnWidth , horizontalScrollView)
        rightRecycler.adapter = marketAdapter
        // With no item animator, setItems updates the rows without change animations.
        rightRecycler.itemAnimator = null
        rightRecycler.addItemDecoration(divider)
        rightRecycler.overScrollMode = View.OVER_SCROLL_NEVER


        //滚动时控制下拉刷新是否可用，并通知滚动监听
        rightRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                // The refresh state is decided only when scrolling stops, because onScrolled below
                // turns refresh off during any movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val index = layoutManager.findFirstCompletelyVisibleItemPosition()//获取第一个完整显示的item下标
                    // Pull-to-refresh is enabled only when row 0 is fully visible. A -1 from an
                    // empty list or a partly visible first row disables it.
                    if (index == 0){
                        refreshLayout.setEnableRefresh(true)
                    }else{
                        refreshLayout.setEnableRefresh(false)
                    }
                    ToastHelper.logInfo("mRvLeftOSL....${layoutManager.findFirstVisibleItemPosition()}......."+layoutManager.findLastVisibleItemPosition())
                    // The listener gets the first and last partly visible positions plus the first
                    // fully visible one, only once scrolling has settled.
                    rvScrollListener?.onVisibleRangeChanged(layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition(), index)
                }
                super.onScrollStateChanged(recyclerView, newState)
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any movement turns refresh off until the next idle check; zero-delta callbacks
                // that follow a layout pass leave it unchanged.
                if (dx != 0 || dy != 0) {
                    refreshLayout.setEnableRefresh(false)
                }
                // Every onScrolled callback is forwarded, including zero-delta ones.
                rvScrollListener?.onScrolled2(recyclerView, dx, dy)
            }
        })
        this.addView(tableRootViewLL)
    }

    // 数据排序逻辑
    private fun sortData(index: Int, order: String?) {
        // An index other than 0 or 1 leaves sortedData as it is, but the list still goes to the
        // adapter.
        when (index) {
            0 -> {
                if (order == "desc") {
                    // Kotlin's sort is stable, so ties keep their current order. Values compare as
                    // numbers. In ascending order, null beans and values that are no number come
                    // first; in descending order, they come last.
                    sortedData?.sortWith(compareByDescending<MainIndexBean?> { it?.indxVal?.toDoubleOrNull() })
                } else if (order == "asc") {
                    sortedData?.sortWith(compareBy<MainIndexBean?> { it?.indxVal?.toDoubleOrNull() })
                } else if (order == null) {
                    sortedData?.clear()
                    // A fresh copy replaces sortedData, so later in-place sorts never reorder
                    // originalData.
                    sortedData = originalData?.toMutableList() // 恢复原始顺序
                }
            }

            1 -> {
                if (order == "desc") {
                    // Column 1 compares tradePrcPctChg parsed as a double, with the same stability
                    // and null ordering as column 0.
                    sortedData?.sortWith(compareByDescending<MainIndexBean?> { it?.tradePrcPctChg?.toDoubleOrNull() })
                } else if (order == "asc") {
                    sortedData?.sortWith(compareBy<MainIndexBean?> { it?.tradePrcPctChg?.toDoubleOrNull() })
                } else if (order == null) {
                    sortedData?.clear()
                    sortedData = originalData?.toMutableList() // 恢复原始顺序
                }
            }
        }
        // The adapter receives null when setData was given null.
        marketAdapter.setItems(sortedData)
    }

    //设置数据
    fun setData(list: List<MainIndexBean?>?) {
        // A null or empty list hides the table and shows the 暂无数据 tip instead.
        if (!list.isNullOrEmpty()) {
            tipView.text = resources.getString(StringIds.viewer)
            tipView.visibility = View.GONE
            containerLayout.visibility = View.VISIBLE
        }else{
            tipView.text = "暂无数据"
            tipView.visibility = View.VISIBLE
            containerLayout.visibility = View.GONE
        }

        // Both lists are separate copies of the caller's list, so sorting sortedData changes
        // neither the caller's list nor originalData.
        sortedData = list?.toList()?.toMutableList()
        originalData = list?.toList()?.toMutableList() //创建静态 list 复制
        // New data is put straight into the current column's order; if column 1 is at desc, fresh
        // rows arrive sorted by change, highest first.
        sortData(sortColumn, sortStates[sortColumn])
    }


    // Only one listener is kept, and each call replaces the previous one.
    fun setOnRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    // Only one listener is kept, and each call replaces the previous one.
    fun setOnRvScrollIDLEListener(listener: RvScrollListener) {
        this.rvScrollListener = listener
    }

    // As a fun interface it can be registered with a Kotlin lambda.
    fun interface RefreshListener {
        fun onRefresh(refreshLayout: SmartRefreshLayout)
    }

    // onVisibleRangeChanged fires only when the list becomes idle, while onScrolled2 fires on
    // every scroll callback.
    interface RvScrollListener {
        fun onVisibleRangeChanged(startIndex: Int, endIndex: Int, firstCompletelyVisibleIndex: Int)
        fun onScrolled2(recyclerView: RecyclerView, dx: Int, dy: Int)
    }
}

/*
 * Shows a two-pane table of active local government bond deals, fetched through MarketViewModel
 * and delivered to the observer in initObservable. Each response replaces oriDatas. handleProperty
 * then filters those rows by the selected tab, sorts them by the selected header column and hands
 * the result to both adapters, so the left list and the right stats grid show rows in the same
 * order. Tab selections and header clicks change curTabPos, curOrderPos and sorts, then rerun
 * handleProperty. Mirrored scroll listeners keep the two RecyclerViews vertically aligned. The
 * nested comparator classes give each sortable column one ascending and one descending order.
 */
package com.melretra.qeubee.mobile.market

import app.market.adapter.ActiveDealAdapter
import app.market.adapter.ActiveDealStatsAdapter
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.ActivityLocalActiveDealBinding
import com.melretra.qeubee.mobile.market.bean.LocalActiveDealBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import v6.DensityUtils
import androidx.appcompat.content.res.AppCompatResources
import com.scwang.smart.refresh.header.ClassicsHeader
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.CommonUtils
import app.util.ThrottleGate

/**
 * 活跃成交-地方债
 */
class LocalActiveDealActivity : BaseActivity<ActivityLocalActiveDealBinding, MarketViewModel>() {
    /**
     * Set only by a pull-to-refresh gesture and cleared by the observer, so a second pull while a
     * request is open starts no new request. The initial load in initView leaves it false, so that
     * load never calls finishRefresh.
     */
    private var mIsRefreshing = false
    /**
     * Both adapters are lateinit and assigned in initView; handleProperty writes to both, so it
     * must not run before they exist.
     */
    private lateinit var mLeftAdapter: ActiveDealAdapter
    private lateinit var mRightAdapter: ActiveDealStatsAdapter

    // 当前选中的地方债类型标签
    private var curTabPos = 0
    /**
     * Tab labels by position. Index 0 keeps every row, and indexes 1, 2 and 3 keep only rows whose
     * lgbFndPpy is "NEW", "SWAP" or "REFUND", in that order, as handleProperty applies them.
     */
    private val titles = mutableListOf("全部", "新增", "置换", "再融资")

    // 字段名
    private val tags = mutableListOf(
        "期限",
        "性质",
        "最新",
        "笔数",
        "今日平均",
        "昨日平均",
        "最高",
        "最低",
        "昨日中债",
        "成交-中债(BP)",
        "票息(%)"
    )
    /**
     * Unfiltered rows of the latest response, with null entries removed. Filtering and sorting
     * work on a copy, so switching back to a wider tab brings back rows a narrower filter hid.
     */
    private val oriDatas = mutableListOf<LocalActiveDealBean>()
    /**
     * Sort state per header column, indexed like tags and like the branches in handleProperty:
     * "desc", "asc", or null for response order. Only index 3 starts at "desc", so the first load
     * is ordered by deal count, highest first.
     */
    private val sorts = mutableListOf<String?>(null, null, null, "desc", null, null, null, null, null, null, null)

    /**
     * Column whose sort state is applied. It starts at 3 to match the "desc" entry in sorts and
     * the arrow initView draws on that header.
     */
    private var curOrderPos = 3

    /**
     * Builds the visible rows from oriDatas. Example: with curTabPos 2 and sorts[6] set to "asc",
     * only "SWAP" rows remain, ordered by highYld from low to high, with null highYld first. A
     * null sort state leaves the filtered rows in response order.
     */
    private fun handleProperty() {
        // Every branch produces a new list, so sorting it never reorders oriDatas.
        var datas = when (curTabPos) {
            1 -> oriDatas.filter { it?.lgbFndPpy == "NEW" }.toMutableList()
            2 -> oriDatas.filter { it?.lgbFndPpy == "SWAP" }.toMutableList()
            3 -> oriDatas.filter { it?.lgbFndPpy == "REFUND" }.toMutableList()
            else -> oriDatas.toMutableList()
        }
        // Each branch picks the comparator pair for one header column; a position with no branch
        // leaves rows unsorted. The size checks only skip lists of zero or one row, which sorting
        // would not change.
        when (curOrderPos) {
            0 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(MatRemainDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(MatRemainAscComparator())
                    }
                }
            }

            1 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(FundPpyDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(FundPpyAscComparator())
                    }
                }
            }

            2 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(LastYldDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(LastYldAscComparator())
                    }
                }
            }

            // Position 3 is the deal-count column that curOrderPos and sorts select on first load.
            3 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(DealNbrDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(DealNbrAscComparator())
                    }
                }
            }

            4 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(AvgYldDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(AvgYldAscComparator())
                    }
                }
            }

            5 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(PrevAvgYldDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(PrevAvgYldAscComparator())
                    }
                }
            }

            6 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(HighYldDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(HighYldAscComparator())
                    }
                }
            }

            7 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(LowYldDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(LowYldAscComparator())
                    }
                }
            }

            8 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(CdcValuationDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(CdcValuationAscComparator())
                    }
                }
            }

            9 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(SpreadDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(SpreadAscComparator())
                    }
                }
            }

            10 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(CouponRateDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(CouponRateAscComparator())
                    }
                }
            }
        }
        // Both adapters receive the same ordered rows, which keeps each left-hand row level with
        // its stats on the right.
        mLeftAdapter.setItems(datas)
        mRightAdapter.setItems(datas)
    }

    override fun initView() {
        binding.titleBar.setTitle("活跃成交-地方债")
        binding.refreshLayout.setRefreshHeader(
            ClassicsHeader(this)
                .setPrimaryColor(resources.getColor(ColorIds.refreshPrimary, null))
                .setAccentColor(resources.getColor(ColorIds.refreshAccent, null))
        )
        // Pull-to-refresh asks the view model again. The flag drops pulls made while a request is
        // still open, and the observer ends the refresh animation when data arrives.
        binding.refreshLayout.setOnRefreshListener {
            if (!mIsRefreshing) {
                mIsRefreshing = true
                viewModel?.getActiveAllLLB()
            }
        }

        // Each tab gets a custom view inflated from tabItem. Only index 0 starts in the selected
        // color, matching the TabLayout selecting the first tab added.
        titles.forEachIndexed { index, item ->
            val tab = binding.tabLayout.newTab()
            binding.tabLayout.addTab(tab)
            val bottomTabView = LayoutInflater.from(this)
                .inflate(ResourceIdsLayout.tabItem, tab.parent, false)
            val tabTv = bottomTabView.findViewById(ResourceIds2.tabText) as TextView
            tabTv.text = item
            if (index == 0) {
                tabTv.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
            } else {
                tabTv.setTextColor(resources.getColor(ColorIds.textNormal, null))
            }
            tabTv.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
            tab.setCustomView(bottomTabView)
        }
        // Runs 100 ms later, once the tab views exist. It sizes each tab's view to its text view's
        // measured width and height, with an 8 dp left margin before every tab except the first.
        // If anything throws, such as a !! on a tab without the custom text view, the error is
        // printed and the remaining tabs keep their current size.
        binding.tabLayout.postDelayed({
            try {
                val tabCount: Int = binding.tabLayout.tabCount
                for (i in 0 until tabCount) {
                    val tab: TabLayout.Tab? = binding.tabLayout.getTabAt(i)
                    // The TabLayout's first child is treated as the strip holding one view per
                    // tab, so its child i pairs with getTabAt(i).
                    val tabLayout: View = binding.tabLayout.getChildAt(0)
                    val tab2 = (tabLayout as ViewGroup).getChildAt(i)
                    val lp = tab2.getLayoutParams() as ViewGroup.MarginLayoutParams
                    lp.width =
                        tab?.customView?.findViewById<TextView>(ResourceIds2.tabText)?.measuredWidth!!
                    lp.height =
                        tab.customView?.findViewById<TextView>(ResourceIds2.tabText)?.measuredHeight!!
                    lp.leftMargin = if (i == 0) 0 else DensityUtils.dp2px(8F)
                    tab2.setLayoutParams(lp)
                    tab2.requestLayout()
                    // Long click is switched off on every tab view here and again in both
                    // selection callbacks.
                    tab.view.setLongClickable(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100)
        // Selecting a tab recolors its text, stores its position and rebuilds the rows; the sort
        // column and direction carry over between tabs. Unselecting only resets the text color.
        // Reselecting does nothing, so tapping the current tab neither re-filters nor re-sorts.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.tabText)?.setTextColor(
                    resources.getColor(
                        ColorIds.tabTextSelected,
                        null
                    )
                )
                tab?.view?.setLongClickable(false)
                // Positions 0 to 3 match the filter branches at the top of handleProperty.
                curTabPos = tab?.position!!
                handleProperty()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.tabText)?.setTextColor(
                    resources.getColor(
                        ColorIds.textNormal,
                        null
                    )
                )
                tab?.view?.setLongClickable(false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // The update label shows today's month and day. It is set once here, and refreshes do not
        // change it.
        binding.emptyText.text = "更新时间: ${CommonUtils.toMonthDay(CommonUtils.getTodayDate())}"
        // Builds one header cell per tag: a TextView centered in its own RelativeLayout. The click
        // handler depends on this shape, reading each cell's TextView as child 0 of each
        // contentLayout child.
        binding.contentLayout.removeAllViews()
        tags.forEachIndexed { index, item ->
            val relativeLayout = RelativeLayout(this)
            val textView = TextView(this)
            textView.text = item
            textView.gravity = Gravity.CENTER
            textView.setTextColor(resources.getColor(ColorIds.textNormal, null))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            // Only the cell at curOrderPos starts with an arrow, the descending one, matching the
            // initial "desc" in sorts.
            var drawable: Drawable? = AppCompatResources.getDrawable(this, ImageRes.sortDesc)
            if (index != curOrderPos) {
                drawable = null
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            textView.setPadding(DensityUtils.dp2px(10F), 0, DensityUtils.dp2px(10F), 0)
            // Clicking the active column cycles its state desc → asc → none → desc and swaps its
            // arrow to match. Clicking another column makes it active, clears the arrows on all
            // other cells and moves that column's stored state one step through the same cycle.
            // Example: from first load, clicking column 0 turns its null into "desc". Clicking
            // column 3 after that finds its kept "desc" and sets "asc". In every case
            // handleProperty runs afterwards.
            textView.setOnClickListener {
                // Clicks that ThrottleGate reports as inside its interval return before any sort
                // state or arrow changes.
                if (ThrottleGate.isWithinInterval()) {
                    return@setOnClickListener
                }
                if (curOrderPos == index) {
                    if (sorts[curOrderPos] == "desc") {
                        sorts[curOrderPos] = "asc"
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            AppCompatResources.getDrawable(this, ImageRes.sortAsc),
                            null
                        )
                    } else if (sorts[curOrderPos] == "asc") {
                        sorts[curOrderPos] = null
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    } else if (sorts[curOrderPos] == null) {
                        sorts[curOrderPos] = "desc"
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            AppCompatResources.getDrawable(this, ImageRes.sortDesc),
                            null
                        )
                    }
                } else {
                    // Changing curOrderPos first means the loop below advances the newly chosen
                    // column's state, not the previous one's.
                    curOrderPos = index
                    for (i in 0 until binding.contentLayout.childCount) {
                        // The casts rely on every contentLayout child being a RelativeLayout built
                        // by this loop, with its TextView at index 0.
                        val tmpLayout = binding.contentLayout.getChildAt(i) as RelativeLayout
                        val tmpTextView = tmpLayout.getChildAt(0) as TextView
                        if (i == curOrderPos) {
                            if (sorts[curOrderPos] == "desc") {
                                sorts[curOrderPos] = "asc"
                                tmpTextView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    AppCompatResources.getDrawable(this, ImageRes.sortAsc),
                                    null
                                )
                            } else if (sorts[curOrderPos] == "asc") {
                                sorts[curOrderPos] = null
                                tmpTextView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    null,
                                    null
                                )
                            } else if (sorts[curOrderPos] == null) {
                                sorts[curOrderPos] = "desc"
                                tmpTextView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    AppCompatResources.getDrawable(this, ImageRes.sortDesc),
                                    null
                                )
                            }
                        } else {
                            tmpTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        }
                    }
                }
                handleProperty()
            }
            // The TextView's layout params exist only after addView, so the centering rule and
            // full height are applied afterwards.
            relativeLayout.addView(textView)
            val params = textView.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            textView.layoutParams = params
            binding.contentLayout.addView(relativeLayout)
            // Likewise, the cell's params are read after it is added to contentLayout.
            val layoutParams = relativeLayout.layoutParams
            // Indexes 4, 5, 8 and the last tag (10) get 100 dp, index 9 gets 120 dp, and every
            // other cell gets 60 dp.
            layoutParams.width = if (index == 4 || index == 5 || index == 8 || index == tags.size - 1) {
                DensityUtils.dp2px(100F)
            } else if (index == 9) {
                DensityUtils.dp2px(120F)
            } else {
                DensityUtils.dp2px(60F)
            }
            relativeLayout.layoutParams = layoutParams
        }

        // Each RecyclerView gets a vertical LinearLayoutManager. Item animators are removed on
        // both, so a re-sort updates rows without animation.
        binding.listRecyclerView.layoutManager = LinearLayoutManager(this)
        mLeftAdapter = ActiveDealAdapter(this)
        binding.listRecyclerView.adapter = mLeftAdapter
        binding.listRecyclerView.itemAnimator = null
        binding.dealRecyclerView.layoutManager = LinearLayoutManager(this)
        mRightAdapter = ActiveDealStatsAdapter(this)
        binding.dealRecyclerView.adapter = mRightAdapter
        binding.dealRecyclerView.itemAnimator = null
        // Scrolls the left list back to the first row; the scroll listeners from
        // syncVerticalScroll move the right grid along with it.
        binding.closeIcon.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) {
                return@setOnClickListener
            }
            binding.listRecyclerView.smoothScrollToPosition(0)
        }
        // Initial request, made without setting mIsRefreshing. The scroll listeners are attached
        // once, right after.
        viewModel?.getActiveAllLLB()
        syncVerticalScroll()
    }

    /**
     * Shared by both scroll listeners. It is true only while one list is passing its scroll to the
     * other.
     */
    private var isScrolling = false
    /**
     * Mirrors vertical scrolling between the two RecyclerViews. scrollBy on the partner reports
     * its own onScrolled, and the flag set around the call makes that echo skip instead of being
     * sent back. Horizontal movement (dx) is not mirrored.
     */
    private fun syncVerticalScroll() {
        binding.listRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                if (!isScrolling && dy != 0) { // 防止嵌套循环
                    isScrolling = true
                    binding.dealRecyclerView.scrollBy(0, dy) // 滚动第二个RecyclerView
                    isScrolling = false
                }
            }
        })
        binding.dealRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                if (!isScrolling && dy != 0) { // 防止嵌套循环
                    isScrolling = true
                    binding.listRecyclerView.scrollBy(0, dy) // 滚动第一个RecyclerView
                    isScrolling = false
                }
            }
        })
    }

    /**
     * On every emission, any pending pull-to-refresh is finished first, even when the response has
     * no content. Only non-null content replaces oriDatas: null entries are dropped and the rows
     * are rebuilt with the current tab and sort. Null content keeps the rows already shown.
     */
    override fun initObservable() {
        viewModel?.localActiveAllBean?.observe(this) { response ->
            if (mIsRefreshing) {
                binding.refreshLayout.finishRefresh()
                mIsRefreshing = false
            }
            if (response?.content != null) {
                oriDatas.clear()
                oriDatas.addAll(response.content!!.filterNotNull())
                handleProperty()
            }
        }
    }

    /**
     * Layout id that BaseActivity inflates for this screen.
     */
    override fun setContentId(): Int {
        return ResourceIdsLayout.activityLocalActiveDeal
    }

    /**
     * The view model comes from the base class's createViewModel and may be null, hence the safe
     * calls on viewModel.
     */
    override fun initViewModel(): MarketViewModel? {
        return createViewModel(this, MarketViewModel::class.java)
    }

    /**
     * Orders rows by remaining term, longest first. Each matRemain becomes a number of days. A 'D'
     * part counts as is, a 'Y' part is multiplied by 365, and an 'N' part uses its number or 36500
     * when none parses. A part with any other first letter gives 0, and a null matRemain gives 0.
     * Example: "Y2+D30" gives 2 × 365 + 30 = 760 and ranks above "Y1" at 365.
     */
    class MatRemainDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            // A D or Y first part whose number does not parse makes the whole value null, while an
            // unparsable second part only adds 0. Only the first two "+" parts are read. An empty
            // matRemain, or an empty side of "+", has no unit letter and counts as an unknown one.
            val remain2 = if (o2?.matRemain != null) {
                if (o2.matRemain?.contains("+") == true) {
                    val strs = o2.matRemain?.split("+")
                    val strUnit1 = strs!![0]
                    val unit1 = strUnit1.firstOrNull()
                    val num1 = strUnit1.drop(1).toDoubleOrNull()
                    val strUnit2 = strs[1]
                    val unit2 = strUnit2.firstOrNull()
                    val num2 = strUnit2.drop(1).toDoubleOrNull()
                    val daysNum1: Number? = when (unit1) {
                        'D' -> {
                            num1
                        }

                        'N' -> {
                            num1 ?: 36500
                        }

                        'Y' -> {
                            if (num1 != null) {
                                num1.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0
                        }
                    }
                    val daysNum2: Number? = when (unit2) {
                        'D' -> {
                            num2
                        }

                        'N' -> {
                            num2 ?: 36500
                        }

                        'Y' -> {
                            if (num2 != null) {
                                num2.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0
                        }
                    }
                    if (daysNum1 != null) {
                        daysNum1.toDouble().plus(daysNum2?.toDouble() ?: 0.0)
                    } else {
                        null
                    }
                } else {
                    val unit = o2.matRemain?.firstOrNull()
                    val num = o2.matRemain?.drop(1)?.toDoubleOrNull()
                    when (unit) {
                        'D' -> {
                            num
                        }

                        'N' -> {
                            num ?: 36500.0
                        }

                        'Y' -> {
                            if (num != null) {
                                num.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0.0
                        }
                    }
                }
            } else {
                0.0
            }
            // o1's value uses the same parsing as o2's above.
            val remain1 = if (o1?.matRemain != null) {
                if (o1.matRemain?.contains("+") == true) {
                    val strs = o1.matRemain?.split("+")
                    val strUnit1 = strs!![0]
                    val unit1 = strUnit1.firstOrNull()
                    val num1 = strUnit1.drop(1).toDoubleOrNull()
                    val strUnit2 = strs[1]
                    val unit2 = strUnit2.firstOrNull()
                    val num2 = strUnit2.drop(1).toDoubleOrNull()
                    val daysNum1: Number? = when (unit1) {
                        'D' -> {
                            num1
                        }

                        'N' -> {
                            num1 ?: 36500
                        }

                        'Y' -> {
                            if (num1 != null) {
                                num1.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0
                        }
                    }
                    val daysNum2: Number? = when (unit2) {
                        'D' -> {
                            num2
                        }

                        'N' -> {
                            num2 ?: 36500
                        }

                        'Y' -> {
                            if (num2 != null) {
                                num2.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0
                        }
                    }
                    daysNum1?.toDouble()?.plus(daysNum2?.toDouble() ?: 0.0)
                } else {
                    val unit = o1.matRemain?.firstOrNull()
                    val num = o1.matRemain?.drop(1)?.toDoubleOrNull()
                    when (unit) {
                        'D' -> {
                            num
                        }

                        'N' -> {
                            num ?: 36500.0
                        }

                        'Y' -> {
                            if (num != null) {
                                num.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0.0
                        }
                    }
                }
            } else {
                0.0
            }
            // Passing o2's value first reverses natural order. With o1 at 760 and o2 at 365,
            // compareValues(365, 760) is negative, so o1 sorts ahead. A null value counts as below
            // every number, so such rows land last.
            return compareValues(remain2, remain1)
        }
    }

    /**
     * Same parsing as MatRemainDescComparator, but remain2 here holds o1's value, so the shortest
     * term comes first and null results come before all numbers. Example: "D90" (90) sorts before
     * "Y1" (365).
     */
    class MatRemainAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            val remain2 = if (o1?.matRemain != null) {
                if (o1.matRemain?.contains("+") == true) {
                    val strs = o1.matRemain?.split("+")
                    val strUnit1 = strs!![0]
                    val unit1 = strUnit1.firstOrNull()
                    val num1 = strUnit1.drop(1).toDoubleOrNull()
                    val strUnit2 = strs[1]
                    val unit2 = strUnit2.firstOrNull()
                    val num2 = strUnit2.drop(1).toDoubleOrNull()
                    val daysNum1: Number? = when (unit1) {
                        'D' -> {
                            num1
                        }

                        'N' -> {
                            num1 ?: 36500
                        }

                        'Y' -> {
                            if (num1 != null) {
                                num1.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0
                        }
                    }
                    val daysNum2: Number? = when (unit2) {
                        'D' -> {
                            num2
                        }

                        'N' -> {
                            num2 ?: 36500
                        }

                        'Y' -> {
                            if (num2 != null) {
                                num2.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0
                        }
                    }
                    if (daysNum1 != null) {
                        daysNum1.toDouble().plus(daysNum2?.toDouble() ?: 0.0)
                    } else {
                        null
                    }
                } else {
                    val unit = o1.matRemain?.firstOrNull()
                    val num = o1.matRemain?.drop(1)?.toDoubleOrNull()
                    when (unit) {
                        'D' -> {
                            num
                        }

                        'N' -> {
                            num ?: 36500.0
                        }

                        'Y' -> {
                            if (num != null) {
                                num.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0.0
                        }
                    }
                }
            } else {
                0.0
            }
            val remain1 = if (o2?.matRemain != null) {
                if (o2.matRemain?.contains("+") == true) {
                    val strs = o2.matRemain?.split("+")
                    val strUnit1 = strs!![0]
                    val unit1 = strUnit1.firstOrNull()
                    val num1 = strUnit1.drop(1).toDoubleOrNull()
                    val strUnit2 = strs[1]
                    val unit2 = strUnit2.firstOrNull()
                    val num2 = strUnit2.drop(1).toDoubleOrNull()
                    val daysNum1: Number? = when (unit1) {
                        'D' -> {
                            num1
                        }

                        'N' -> {
                            num1 ?: 36500
                        }

                        'Y' -> {
                            if (num1 != null) {
                                num1.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0
                        }
                    }
                    val daysNum2: Number? = when (unit2) {
                        'D' -> {
                            num2
                        }

                        'N' -> {
                            num2 ?: 36500
                        }

                        'Y' -> {
                            if (num2 != null) {
                                num2.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0
                        }
                    }
                    daysNum1?.toDouble()?.plus(daysNum2?.toDouble() ?: 0.0)
                } else {
                    val unit = o2.matRemain?.firstOrNull()
                    val num = o2.matRemain?.drop(1)?.toDoubleOrNull()
                    when (unit) {
                        'D' -> {
                            num
                        }

                        'N' -> {
                            num ?: 36500.0
                        }

                        'Y' -> {
                            if (num != null) {
                                num.times(365)
                            } else {
                                null
                            }
                        }

                        else -> {
                            0.0
                        }
                    }
                }
            } else {
                0.0
            }
            return compareValues(remain2, remain1)
        }
    }

    /**
     * Reverse alphabetical on lgbFndPpy: "SWAP", then "REFUND", then "NEW", with null values last.
     * On tabs 1 to 3 all rows share one value, and the stable sort keeps them in response order.
     */
    class FundPpyDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o2?.lgbFndPpy, o1?.lgbFndPpy)
        }
    }

    /**
     * Alphabetical order "NEW", "REFUND", "SWAP", with null values first.
     */
    class FundPpyAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o1?.lgbFndPpy, o2?.lgbFndPpy)
        }
    }

    /**
     * The single-field comparators from here through couponRateCurrent share one pattern. Each
     * Desc version passes o2's field first to compareValues, so larger values lead and nulls
     * trail. Each Asc version passes o1's field first, so smaller values lead and nulls come
     * first.
     */
    class LastYldDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o2?.lastYld, o1?.lastYld)
        }
    }

    class LastYldAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o1?.lastYld, o2?.lastYld)
        }
    }

    /**
     * Deal count totDealNbr, the column sorted descending on first load.
     */
    class DealNbrDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o2?.totDealNbr, o1?.totDealNbr)
        }
    }

    class DealNbrAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o1?.totDealNbr, o2?.totDealNbr)
        }
    }

    /**
     * Today's average yield, header index 4.
     */
    class AvgYldDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o2?.avgYld, o1?.avgYld)
        }
    }

    class AvgYldAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o1?.avgYld, o2?.avgYld)
        }
    }

    /**
     * Previous day's average yield, header index 5.
     */
    class PrevAvgYldDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o2?.prevAvgYld, o1?.prevAvgYld)
        }
    }

    class PrevAvgYldAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o1?.prevAvgYld, o2?.prevAvgYld)
        }
    }

    /**
     * Highest and, below, lowest yield, header indexes 6 and 7.
     */
    class HighYldDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o2?.highYld, o1?.highYld)
        }
    }

    class HighYldAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o1?.highYld, o2?.highYld)
        }
    }

    class LowYldDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o2?.lowYld, o1?.lowYld)
        }
    }

    class LowYldAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o1?.lowYld, o2?.lowYld)
        }
    }

    /**
     * cdcValuation, header index 8, which the spread comparators also subtract from lastYld.
     */
    class CdcValuationDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o2?.cdcValuation, o1?.cdcValuation)
        }
    }

    class CdcValuationAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o1?.cdcValuation, o2?.cdcValuation)
        }
    }

    /**
     * Spread in basis points: (lastYld − cdcValuation) × 100. A missing cdcValuation counts as 0,
     * and a missing lastYld gives null. Example: 2.85 and 2.80 give about 5, so that row sorts
     * ahead of one at 3. A row with lastYld 2.85 and no cdcValuation gets 285 and ranks above
     * both. Null spreads go last.
     */
    class SpreadDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            val spread2 = if (o2 != null && o2.lastYld != null) {
                (o2.lastYld!! - (o2.cdcValuation ?: 0.0)) * 100
            } else {
                null
            }
            val spread1 = if (o1 != null && o1.lastYld != null) {
                (o1.lastYld!! - (o1.cdcValuation ?: 0.0)) * 100
            } else {
                null
            }
            return compareValues(spread2, spread1)
        }
    }

    /**
     * Same spread with o1's value passed first: the smallest spread comes first, and rows without
     * lastYld come before all others.
     */
    class SpreadAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            val spread2 = if (o1 != null && o1.lastYld != null) {
                (o1.lastYld!! - (o1.cdcValuation ?: 0.0)) * 100
            } else {
                null
            }
            val spread1 = if (o2 != null && o2.lastYld != null) {
                (o2.lastYld!! - (o2.cdcValuation ?: 0.0)) * 100
            } else {
                null
            }
            return compareValues(spread2, spread1)
        }
    }

    /**
     * couponRateCurrent backs the last header, index 10.
     */
    class CouponRateDescComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o2?.couponRateCurrent, o1?.couponRateCurrent)
        }
    }

    class CouponRateAscComparator : Comparator<LocalActiveDealBean?> {
        override fun compare(
            o1: LocalActiveDealBean?,
            o2: LocalActiveDealBean?,
        ): Int {
            return compareValues(o1?.couponRateCurrent, o2?.couponRateCurrent)
        }
    }
}

/*
 * Shows a table of credit-bond active deals with a header row that sorts the rows and scrolls
 * sideways together with them. initView builds the header cells, sets up the RecyclerView with
 * ActiveBondAdapter and sends the first getCreditActiveDeal request. initObservable stores each
 * response in oriDatas and calls handleProperty, which sorts a copy by the column in curOrderPos
 * using that column's direction in sorts and passes the copy to the adapter. Header clicks change
 * curOrderPos and sorts, update the arrow icons and run handleProperty again on the rows already
 * held. A PeriodicLoop repeats the request; it is started in onResume and stopped in onPause and
 * onDestroy.
 */
package com.melretra.qeubee.mobile.market

import app.market.adapter.ActiveBondAdapter
import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.melretra.qeubee.mobile.databinding.ActivityCreditActiveDealBinding
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import v6.DensityUtils
import androidx.appcompat.content.res.AppCompatResources
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.util.CommonUtils
import app.util.ThrottleGate

/**
 * 活跃交易-信用债
 */
class CreditActiveDealActivity : BaseActivity<ActivityCreditActiveDealBinding, MarketViewModel>() {
    /**
     * Assigned in initView. handleProperty and the header scroll listener both use it, so calling
     * either before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var creditActiveDealAdapter: ActiveBondAdapter

    /**
     * Header labels in column order. A label's index is the key shared by curOrderPos, sorts, the
     * when branches in handleProperty and the width rules in initTitles.
     */
    private val titles = mutableListOf(
        "期限",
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
     * Rows of the latest response in the order they arrived. It is never sorted in place, so
     * setting a column's direction back to null shows this order again.
     */
    private val oriDatas = mutableListOf<ActiveBean>()
    /**
     * Sort direction for each column index: "desc", "asc" or null for unsorted. A column keeps its
     * own entry after another column is selected. Index 2 starts as "desc" to match curOrderPos =
     * 2, so the first response is ordered by DealCountDescComparator.
     */
    private val sorts = mutableListOf<String?>(
        null,
        null,
        "desc",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )

    // 当前排序的位置
    private var curOrderPos = 2

    /**
     * 处理排序逻辑
     */
    private fun handleProperty() {
        // Sorts a copy so that oriDatas keeps its arrival order. When the selected column's
        // direction is null, no branch sorts and the adapter gets the rows as received.
        val datas = oriDatas.toList().toMutableList()

        // Each branch picks the comparator pair for one column. Kotlin's sortWith is stable, so
        // rows that compare equal keep their arrival order. This includes rows whose field does
        // not parse and becomes null. compareValues ranks null below every value, so nulls come
        // first when ascending and last when descending, because the descending comparators swap
        // their arguments.
        when (curOrderPos) {
            // 期限
            0 -> {
                if (sorts[curOrderPos] == "desc") {
                    // Sorting is skipped for zero or one rows, since it could not change the
                    // order.
                    if (datas.size > 1) {
                        datas.sortWith(RemainTimeDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(RemainTimeAscComparator())
                    }
                }
            }

            // 最新
            1 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(RecentDealProfitDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(RecentDealProfitAscComparator())
                    }
                }
            }

            // 笔数
            2 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(DealCountDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(DealCountAscComparator())
                    }
                }
            }

            // 今日平均
            3 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(AverageProfitDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(AverageProfitAscComparator())
                    }
                }
            }

            // 昨日平均
            4 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(LastAverageProfitDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(LastAverageProfitAscComparator())
                    }
                }
            }

            // 最高
            5 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(HighestRateDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(HighestRateAscComparator())
                    }
                }
            }

            // 最低
            6 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(LowestRateDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(LowestRateAscComparator())
                    }
                }
            }

            // 昨日中债
            7 -> {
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

            // 成交-中债(BP)
            8 -> {
                if (sorts[curOrderPos] == "desc") {
                    if (datas.size > 1) {
                        datas.sortWith(ProfitSpreadDescComparator())
                    }
                } else if (sorts[curOrderPos] == "asc") {
                    if (datas.size > 1) {
                        datas.sortWith(ProfitSpreadAscComparator())
                    }
                }
            }

            // 票息
            9 -> {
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

        // Runs after every response and every header click, so the adapter always gets a fresh
        // list in the current column and direction.
        creditActiveDealAdapter.setItems(datas)
    }

    override fun setContentId(): Int {
        return ResourceIdsLayout.activityCreditActiveDeal
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Binds the polling loop to this activity under the destroy key from pollingIdentity.
        // Starting and stopping are done in onResume, onPause and onDestroy.
        pollingLoop.bindToLifecycle(this, pollingIdentity.onDestroyKey())

        binding.titleBar.setTitle("活跃成交-信用债")

        // Builds the header and puts the descending arrow on column curOrderPos, matching the
        // initial entry in sorts.
        initTitles()

        // This timestamp is set when the view is created and again on each response.
        binding.textSecond.text = "更新时间: ${CommonUtils.formatTimestamp(System.currentTimeMillis())}"

        // 设置下拉刷新
        binding.refreshLayout.setEnableRefresh(false)

        // 设置分割线
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! makes a missing divider drawable throw a NullPointerException here rather than
        // adding a divider with no drawable.
        val dividerDrawable = AppCompatResources.getDrawable(this, ResourceIdsMain.divider)!!
        divider.setDrawable(dividerDrawable)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is given binding.hs, the header's horizontal scroll view. The listener below
        // reads the row scroll views back through getScrollViewSet.
        creditActiveDealAdapter = ActiveBondAdapter(
            this,
            binding.hs
        )
        binding.recyclerView.adapter = creditActiveDealAdapter
        // With no item animator, replacing the list on each sort or poll runs no item animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Keeps the rows in line with the header. When the header scrolls, each scroll view in the
        // adapter's set is moved to the same x and y.
        binding.hs.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {

                for (tag in creditActiveDealAdapter.getScrollViewSet()) {
                    val horizontalScrollView = tag as ObservableHorizontalScrollView
                    // The scroll view that fired the event is skipped because it is already at
                    // that position.
                    if (horizontalScrollView != scrollView) {
                        horizontalScrollView.scrollTo(x, y)
                    }
                }
            }

            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {

            }
        })

        // First load. refreshByPolling later sends the same request with the same arguments.
        viewModel?.getCreditActiveDeal("credit", "1", "1000", "false")
    }

    /**
     * Rebuilds the header with one RelativeLayout per title, each holding a centered TextView,
     * added to layoutSecond in title order. The click handler casts each child of layoutSecond
     * back to RelativeLayout and its first child to TextView. That cast needs both the
     * removeAllViews call and this exact nesting.
     */
    private fun initTitles() {
        binding.layoutSecond.removeAllViews()

        titles.forEachIndexed { index, s ->
            val relativeLayout = RelativeLayout(this)
            val textView = TextView(this)
            textView.text = s
            textView.gravity = Gravity.CENTER
            textView.setTextColor(resources.getColor(ColorIds.textPrimary, null))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            // Only the cell at curOrderPos starts with the descending arrow. takeIf returns null
            // for every other index, so those cells show no icon.
            textView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(this, ImageRes.sortDesc).takeIf { index == curOrderPos },
                null
            )
            textView.setPadding(DensityUtils.dp(10f), 0, DensityUtils.dp(10f), 0)
            // A click moves the column through a three-step cycle: desc, then asc, then null (no
            // sort), then desc again. It then updates the arrows and sorts the held rows again.
            textView.setOnClickListener {
                // Clicks that ThrottleGate reports as within its interval are dropped before any
                // sort state changes.
                if (ThrottleGate.isWithinInterval()) {
                    return@setOnClickListener
                }

                // The current column was clicked again, so only this cell's icon changes. Example:
                // column 2 starts at "desc". One click gives "asc" and the ascending arrow; the
                // next gives null and no arrow.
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

                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null
                        )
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
                    // A different column becomes current. Its stored direction moves one step on
                    // from where it was last left, not from a fixed start. Example: tapping column
                    // 1 (null) makes it "desc". Tapping column 2 after that turns its kept "desc"
                    // into "asc".
                    curOrderPos = index

                    // Walks every header cell so that all cells except the new current one lose
                    // their arrow. The directions of those other columns stay unchanged in sorts.
                    for (i in 0 until binding.layoutSecond.childCount) {
                        val item = binding.layoutSecond.getChildAt(i) as RelativeLayout
                        val textView = item.getChildAt(0) as TextView
                        if (i == curOrderPos) {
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

                                textView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    null,
                                    null
                                )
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
                            textView.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null
                            )
                        }
                    }
                }

                // Runs for both branches and sorts oriDatas by the updated state.
                handleProperty()
            }
            relativeLayout.addView(textView)
            // RelativeLayout.addView gives the child default RelativeLayout.LayoutParams, so this
            // cast succeeds. The text is then centered and fills the cell's height.
            val layoutParams = textView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
            textView.layoutParams = layoutParams

            binding.layoutSecond.addView(relativeLayout)
            // Read after addView so the params come from layoutSecond. Only the width is changed.
            val parentLayoutParams = relativeLayout.layoutParams
            // Column widths by index: 0 is 80 dp; 3, 4, 7 and the last index (9) are 100 dp; 8 is
            // 120 dp; 1, 2, 5 and 6 are 60 dp. The row is 80 + 400 + 120 + 240 = 840 dp wide in
            // total.
            parentLayoutParams.width = if (index == 0) {
                DensityUtils.dp(80f)
            } else {
                if (index == 3 || index == 4 || index == 7 || index == titles.size - 1) {
                    DensityUtils.dp(100f)
                } else if (index == 8) {
                    DensityUtils.dp(120f)
                } else {
                    DensityUtils.dp(60f)
                }
            }
            relativeLayout.layoutParams = parentLayoutParams
            relativeLayout.setBackgroundColor(getColor(ColorIds.background))
        }
    }

    override fun initObservable() {
        // Every response, initial or polled, replaces the held rows. A null response or null
        // content is ignored, and the previous rows and update time stay on screen.
        viewModel?.creditActiveDealBean?.observe(this) {
            if (it == null || it.content == null) {
                return@observe
            }

            // The first valid response hides textFirst and shows layoutFirst. Later responses set
            // the same values again.
            binding.textFirst.visibility = View.GONE
            binding.layoutFirst.visibility = View.VISIBLE

            it.content?.let { list ->
                oriDatas.clear()
                // The list is cleared first, so nothing carries over between responses. Null items
                // are dropped, so the comparators and the adapter only see non-null ActiveBean
                // rows.
                oriDatas.addAll(list.filterNotNull())

                // Applies the current column and direction again, so a refresh keeps the order the
                // user picked.
                handleProperty()

                binding.textSecond.text = "更新时间: ${CommonUtils.formatTimestamp(System.currentTimeMillis())}"
            }
        }
    }

    /* 定时刷新 */
    private val pollingIdentity = LoopKeys.create(this)
    /**
     * Property initializers run in declaration order, so pollingIdentity exists when its loop key
     * is read here. delayMs and intervalMs both get POLLING_INTERVAL_MS, which is 10_000 ms. The
     * logger ignores what it is given, and each run calls refreshByPolling.
     */
    private val pollingLoop = PeriodicLoop(
        loopName = pollingIdentity.loopKey(),
        intervalMs = POLLING_INTERVAL_MS,
        delayMs = POLLING_INTERVAL_MS,
        logger = { },
        task = ::refreshByPolling,
    )

    /* 活跃成交-信用债 */
    fun refreshByPolling() {
        // Called by pollingLoop. It sends the same request, with the same arguments, as initView.
        viewModel?.getCreditActiveDeal("credit", "1", "1000", "false")
    }

    /**
     * The reason string comes from pollingIdentity's onResumeKey.
     */
    private fun startTimer(reason: String) {
        pollingLoop.start(reason)
    }

    /**
     * The reason string comes from pollingIdentity's onPauseKey or onDestroyKey.
     */
    private fun stopTimer(reason: String) {
        pollingLoop.stop(reason)
    }

    override fun onDestroy() {
        // The loop is stopped with the destroy key before super.onDestroy runs.
        stopTimer(pollingIdentity.onDestroyKey())
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops whenever the activity is paused and starts again on the next onResume, so
        // this loop sends no requests while paused.
        stopTimer(pollingIdentity.onPauseKey())
    }

    override fun onResume() {
        super.onResume()
        startTimer(pollingIdentity.onResumeKey())
    }

    override fun initViewModel(): MarketViewModel {
        return createViewModel(this, MarketViewModel::class.java)
    }

    private companion object {
        @Deprecated("轮询由 PeriodicLoop 管理")
        const val POLLING_INTERVAL_MS = 10_000L
    }

/****************************************************************
 * 比较器集合
 ****************************************************************/

    class RemainTimeDescComparator: Comparator<ActiveBean> {
        /**
         * Orders rows by covert(remaintTime), largest first. covert is applied to b before a, so
         * the arguments to compareValues are swapped and null results sort after every number.
         */
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Turns a remaintTime string into a number. The first character picks the handling and
            // the rest is parsed as a Double. 'Y' multiplies the value by 365, 'D' keeps it, and
            // 'N' keeps it or uses 36500.0 when it does not parse. Any other first character gives
            // 0.0, and a null string also gives 0.0. A 'Y' or 'D' value that does not parse gives
            // null.
            fun covert(
                remaintTime: String?
            ): Double? {
                var days: Double? = 0.0 // 默认值
                if (remaintTime == null) {
                    return days
                }

                // A value with '+', such as "Y1+D30", is split and its parts are added: 1*365 + 30
                // = 395.0. Only the first two parts are read. If the first part yields null the
                // sum is null, while a null second part counts as 0.0.
                if (remaintTime.contains("+")) {
                    val splitString = remaintTime.split("+")
                    val firstCharacter1 = splitString[0].firstOrNull()
                    val firstNumber = splitString[0].drop(1).toDoubleOrNull()
                    val firstCharacter2 = splitString[1].firstOrNull()
                    val secondNumber = splitString[1].drop(1).toDoubleOrNull()
                    var days1: Double?
                    var days2: Double?

                    when (firstCharacter1) {
                        'Y' -> {
                            days1 = if (firstNumber != null) {
                                firstNumber * 365
                            } else {
                                null
                            }
                        }

                        'D' -> {
                            days1 = firstNumber
                        }

                        'N' -> {
                            if (firstNumber != null) {
                                days1 = firstNumber
                            } else {
                                days1 = 36500.0
                            }
                        }

                        else -> {
                            days1 = 0.0
                        }
                    }

                    when (firstCharacter2) {
                        'Y' -> {
                            days2 = if (secondNumber != null) {
                                secondNumber * 365
                            } else {
                                null
                            }
                        }

                        'D' -> {
                            days2 = secondNumber
                        }

                        'N' -> {
                            if (secondNumber != null) {
                                days2 = secondNumber
                            } else {
                                days2 = 36500.0
                            }
                        }

                        else -> {
                            days2 = 0.0
                        }
                    }

                    days = days1?.let { it + (days2 ?: 0.0) }
                } else {
                    // Single value: "D30" gives 30.0, "Y2" gives 730.0, "N" gives 36500.0 and an
                    // empty string gives 0.0.
                    val c = remaintTime.firstOrNull()
                    val num = remaintTime.drop(1).toDoubleOrNull()

                    return when (c) {
                        'Y' -> {
                            if (num != null) {
                                num * 365
                            } else {
                                null
                            }
                        }

                        'D' -> {
                            num
                        }

                        'N' -> {
                            num ?: 36500.0
                        }

                        else -> {
                            days
                        }
                    }
                }

                return days
            }

            val d1 = covert(b.remaintTime)
            val d2 = covert(a.remaintTime)

            return compareValues(d1, d2)
        }
    }

    class RemainTimeAscComparator: Comparator<ActiveBean> {
        /**
         * Uses the same conversion as RemainTimeDescComparator, applied to a then b. Smaller
         * values come first and null results come before all numbers.
         */
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            fun covert(
                remaintTime: String?
            ): Double? {
                var days: Double? = 0.0
                if (remaintTime == null) {
                    return days
                }

                if (remaintTime.contains("+")) {
                    val splitString = remaintTime.split("+")
                    val firstCharacter1 = splitString[0].firstOrNull()
                    val firstNumber = splitString[0].drop(1).toDoubleOrNull()
                    val firstCharacter2 = splitString[1].firstOrNull()
                    val secondNumber = splitString[1].drop(1).toDoubleOrNull()
                    var days1: Double?
                    var days2: Double?

                    when (firstCharacter1) {
                        'Y' -> {
                            days1 = if (firstNumber != null) {
                                firstNumber * 365
                            } else {
                                null
                            }
                        }

                        'D' -> {
                            days1 = firstNumber
                        }

                        'N' -> {
                            if (firstNumber != null) {
                                days1 = firstNumber
                            } else {
                                days1 = 36500.0
                            }
                        }

                        else -> {
                            days1 = 0.0
                        }
                    }

                    when (firstCharacter2) {
                        'Y' -> {
                            days2 = if (secondNumber != null) {
                                secondNumber * 365
                            } else {
                                null
                            }
                        }

                        'D' -> {
                            days2 = secondNumber
                        }

                        'N' -> {
                            if (secondNumber != null) {
                                days2 = secondNumber
                            } else {
                                days2 = 36500.0
                            }
                        }

                        else -> {
                            days2 = 0.0
                        }
                    }

                    days = days1?.let { it + (days2 ?: 0.0) }
                } else {
                    val c = remaintTime.firstOrNull()
                    val num = remaintTime.drop(1).toDoubleOrNull()

                    return when (c) {
                        'Y' -> {
                            if (num != null) {
                                num * 365
                            } else {
                                null
                            }
                        }

                        'D' -> {
                            num
                        }

                        'N' -> {
                            num ?: 36500.0
                        }

                        else -> {
                            days
                        }
                    }
                }

                return days
            }

            val d1 = covert(a.remaintTime)
            val d2 = covert(b.remaintTime)

            return compareValues(d1, d2)
        }
    }

    class RecentDealProfitDescComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // recentDealProfit is parsed as a Double. Values that are missing or not numeric
            // become null and go after all numbers in this descending order.
            val d1 = b.recentDealProfit?.toDoubleOrNull()
            val d2 = a.recentDealProfit?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class RecentDealProfitAscComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Ascending: rows whose recentDealProfit does not parse come first.
            val d1 = a.recentDealProfit?.toDoubleOrNull()
            val d2 = b.recentDealProfit?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class DealCountDescComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // dealCount is parsed with toIntOrNull. A value with a decimal point such as "3.0", or
            // one beyond Int range, becomes null and is placed last.
            val i1 = b.dealCount?.toIntOrNull()
            val i2 = a.dealCount?.toIntOrNull()

            return compareValues(i1, i2)
        }
    }

    class DealCountAscComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Ascending by the parsed dealCount; values that toIntOrNull rejects come first.
            val i1 = a.dealCount?.toIntOrNull()
            val i2 = b.dealCount?.toIntOrNull()

            return compareValues(i1, i2)
        }
    }

    class AverageProfitDescComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Descending by averageProfit parsed as a Double; values that do not parse go last.
            val d1 = b.averageProfit?.toDoubleOrNull()
            val d2 = a.averageProfit?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class AverageProfitAscComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Ascending by averageProfit; values that do not parse come first.
            val d1 = a.averageProfit?.toDoubleOrNull()
            val d2 = b.averageProfit?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class LastAverageProfitDescComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Descending by lastAverageProfit parsed as a Double; values that do not parse go
            // last.
            val d1 = b.lastAverageProfit?.toDoubleOrNull()
            val d2 = a.lastAverageProfit?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class LastAverageProfitAscComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Ascending by lastAverageProfit; values that do not parse come first.
            val d1 = a.lastAverageProfit?.toDoubleOrNull()
            val d2 = b.lastAverageProfit?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class HighestRateDescComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Descending by highestRate parsed as a Double; values that do not parse go last.
            val d1 = b.highestRate?.toDoubleOrNull()
            val d2 = a.highestRate?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class HighestRateAscComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Ascending by highestRate; values that do not parse come first.
            val d1 = a.highestRate?.toDoubleOrNull()
            val d2 = b.highestRate?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class LowestRateDescComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Descending by lowestRate parsed as a Double; values that do not parse go last.
            val d1 = b.lowestRate?.toDoubleOrNull()
            val d2 = a.lowestRate?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class LowestRateAscComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Ascending by lowestRate; values that do not parse come first.
            val d1 = a.lowestRate?.toDoubleOrNull()
            val d2 = b.lowestRate?.toDoubleOrNull()

            return compareValues(d1, d2)
        }
    }

    class CdcValuationDescComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Valuations are parsed to numbers first, like the other columns.
            return compareValues(b.cdcValuation?.toDoubleOrNull(), a.cdcValuation?.toDoubleOrNull())
        }
    }

    class CdcValuationAscComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Ascending by cdcValuation parsed as a Double; values that do not parse come first.
            return compareValues(a.cdcValuation?.toDoubleOrNull(), b.cdcValuation?.toDoubleOrNull())
        }
    }

    class ProfitSpreadDescComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Sorts by (recentDealProfit − cdcValuation) × 100, largest first. Example: 3.25 and
            // 3.10 give about 15.0. A cdcValuation that does not parse counts as 0.0, giving
            // recentDealProfit × 100. A recentDealProfit that does not parse makes the whole value
            // null, which is placed last.
            val d1 = b.recentDealProfit?.toDoubleOrNull()?.let {
                (it - (b.cdcValuation?.toDoubleOrNull() ?: 0.0)) * 100
            }
            val d2 = a.recentDealProfit?.toDoubleOrNull()?.let {
                (it - (a.cdcValuation?.toDoubleOrNull() ?: 0.0)) * 100
            }

            return compareValues(d1, d2)
        }
    }

    class ProfitSpreadAscComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Same spread as ProfitSpreadDescComparator, in ascending order; rows with a null
            // spread come first.
            val d1 = a.recentDealProfit?.toDoubleOrNull()?.let {
                (it - (a.cdcValuation?.toDoubleOrNull() ?: 0.0)) * 100
            }
            val d2 = b.recentDealProfit?.toDoubleOrNull()?.let {
                (it - (b.cdcValuation?.toDoubleOrNull() ?: 0.0)) * 100
            }

            return compareValues(d1, d2)
        }
    }

    class CouponRateDescComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // couponRateCurrent is compared as stored, without parsing, so its own type's
            // compareTo decides the order. Nulls go last here.
            return compareValues(b.couponRateCurrent, a.couponRateCurrent)
        }
    }

    class CouponRateAscComparator: Comparator<ActiveBean> {
        override fun compare(a: ActiveBean, b: ActiveBean): Int {
            // Ascending by couponRateCurrent as stored; nulls come first.
            return compareValues(a.couponRateCurrent, b.couponRateCurrent)
        }
    }

}

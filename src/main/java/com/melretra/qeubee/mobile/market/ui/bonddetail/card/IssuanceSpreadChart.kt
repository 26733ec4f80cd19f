/*
 * Draws a combined bar-and-scatter chart of bond issuance by date, with four filter labels that
 * open a selection dialog and report the confirmed choice to registered listeners.
 * updateSpreadChart parses each bean's issue date and groups the beans in dataByDate. It then sums
 * issue sizes per date into bars on the right axis and plots each bean's spread as a scatter point
 * on the left axis, both keyed by the date's index in ascending date order. Tapping a value looks
 * up that index in the sorted keys of dataByDate and hands the beans to SpreadMarkerView, which
 * rebuilds its rows before the marker is drawn. Filter state lives in the selected fields:
 * setFilters only stores values, which seed the dialogs and are overwritten whenever a dialog
 * confirms.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.velnozo.VelnoZoDialog

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.ScatterChart.ScatterShape
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceSpreadChartBinding
import com.melretra.qeubee.mobile.market.bean.SpreadListBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterType

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A vertical LinearLayout that inflates its chart layout into itself and wires the chart and the
 * filter labels once, at construction.
 */
class IssuanceSpreadChart(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Assigned in initBinding, which init runs before setupChart and setupClickListeners; both
     * read it, so calling them earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutIssuanceSpreadChartBinding

    // 日期格式化器
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Used by DateAxisFormatter for month/day x-axis labels; isoDateFormat parses incoming issDt
     * strings and slashDateFormat titles the marker.
     */
    private val shortDateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
    private val slashDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    // 筛选选项
    private val issuanceMethodOptions = listOf(
        IssuanceGovFilterType("私募", "PRI"),
        IssuanceGovFilterType("小公募", "PUB"),
        IssuanceGovFilterType("公募", "BPB")
    )

    /**
     * Codes here are what the perpetual dialog returns; only the first selected code is kept in
     * selectedPerpetual.
     */
    private val perpetualOptions = listOf(
        IssuanceGovFilterType("永续", "Ets"),
        IssuanceGovFilterType("非永续", "NoEts")
    )

    /**
     * These codes are the ones toOptionTypeLabel turns back into labels for the marker, which also
     * accepts "NON".
     */
    private val rightsOptions = listOf(
        IssuanceGovFilterType("不含权", "No_Option"),
        IssuanceGovFilterType("回售权", "PUT"),
        IssuanceGovFilterType("赎回权", "CAL"),
        IssuanceGovFilterType("其他权", "Other")
    )

    /**
     * Period codes pass straight through to PeriodListener; nothing in this class interprets them.
     */
    private val periodOptions = listOf(
        IssuanceGovFilterType("≤1Y", "P_01Y"),
        IssuanceGovFilterType("(1,2]Y", "P_12Y"),
        IssuanceGovFilterType("(2,3]Y", "P_23Y"),
        IssuanceGovFilterType("(3,5]Y", "P_35Y"),
        IssuanceGovFilterType(">5Y", "P_Than5Y")
    )

    // 当前选中的筛选值
    private var selectedIssuanceMethods: List<String> = listOf("All")
    /**
     * "All" is the default for every filter; the perpetual filter stores one String while the
     * others hold lists.
     */
    private var selectedPerpetual: String = "All"
    private var selectedRights: List<String> = listOf("All")
    private var selectedPeriods: List<String> = listOf("All")

    // 筛选变化监听器
    private var issuanceMethodListener: IssuanceMethodListener? = null
    /**
     * Each listener is optional and is called only after a dialog confirms; setFilters does not
     * call them.
     */
    private var perpetualListener: PerpetualListener? = null
    private var rightsListener: RightsListener? = null
    private var periodListener: PeriodListener? = null

    // 数据缓存
    private val dataByDate = mutableMapOf<Date, List<SpreadListBean>>()

    /**
     * Order matters: the binding must be inflated before the chart and labels are configured.
     */
    init {
        orientation = VERTICAL
        initBinding()
        setupChart()
        setupClickListeners()
    }

    /**
     * attachToRoot = true adds the inflated layout as a child of this view, so no separate addView
     * is needed.
     */
    fun initBinding() {
        binding = LayoutIssuanceSpreadChartBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    /**
     * 设置筛选条件
     */
    fun setFilters(
        assetStatusTypes: List<String>,
        sustainType: String,
        optionTypes: List<String>,
        periodTypes: List<String>
    ) {
        // Only stores values: the chart is not redrawn and no listener is notified. The stored
        // values become the preselection the next time the matching dialog opens.
        selectedIssuanceMethods = assetStatusTypes
        selectedPerpetual = sustainType
        selectedRights = optionTypes
        selectedPeriods = periodTypes
    }

    /**
     * One-time chart setup; axis ranges, the x-axis formatter and the data sets are set on each
     * call to updateSpreadChart.
     */
    fun setupChart() {
        binding.spreadChart.apply {
            description.apply { isEnabled = false }
            // Drag, scale and pinch are off, so a tap that highlights a value is the only chart
            // gesture in use; it opens the marker.
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            setDragEnabled(false)
            setHighlightPerDragEnabled(false)
            setExtraOffsets(0f, 0f, 10f, 10f) // 增加右侧和底部偏移

            // 设置无数据时的显示
            setNoDataText("暂无数据")
            setNoDataTextColor(android.graphics.Color.parseColor("#97BCB8"))
            setTouchEnabled(true)
            setHighlightPerTapEnabled(true)

            // 设置自定义MarkerView
            val markerView = SpreadMarkerView(context, R.layout.layout_kl_marker)
            // The marker uses this chart reference to keep itself within the chart's bounds when
            // drawn.
            markerView.chartView = this
            setMarker(markerView)

            // 设置点击监听器
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // 当点击数据点时，显示对应日期的详细信息
                    if (e == null || h == null) {
                        return
                    }

                    // dataByDate holds exactly the dates that produced bars, so its sorted keys
                    // line up with x values: with keys d0<d1<d2, tapping the bar or a scatter
                    // point at x = 1 shows the beans of d1.
                    val dateKeys = dataByDate.keys.sorted()
                    // Entries are created at whole-number x values, so toInt yields the date index
                    // directly.
                    val xIndex = h.x.toInt()

                    // Indices outside the current keys leave the marker content unchanged.
                    if (xIndex >= 0 && xIndex < dateKeys.size) {
                        val date = dateKeys[xIndex]
                        val beans = dataByDate[date] ?: emptyList()

                        // 更新气泡内容
                        (marker as? SpreadMarkerView)?.updateContent(date, beans)
                    }
                }

                override fun onNothingSelected() {
                }
            })

            // 配置右侧Y轴（发行金额）
            axisRight.apply {
                setDrawGridLines(false)
                setDrawZeroLine(false)
                // force = true places exactly six evenly spaced labels from the axis minimum to
                // its maximum.
                setLabelCount(6, true)
                textColor = Color.parseColor("#97BCB8")
                axisLineColor = Color.parseColor("#97BCB8")
                setDrawAxisLine(false)
                // Replaced by SpreadRightAxisFormatter on every update; both print the value
                // truncated to an integer.
                valueFormatter = ChartRightAxisFormatter()
            }

            // 配置左侧Y轴（发行利差）
            axisLeft.apply {
                setDrawGridLines(false)
                setDrawZeroLine(false)
                setLabelCount(6, true)
                textColor = Color.parseColor("#97BCB8")
                axisLineColor = Color.parseColor("#97BCB8")
                setDrawAxisLine(false)
                // Pushes the left axis labels 15 units away from the chart area.
                xOffset = 15f
                valueFormatter = ChartLeftAxisFormatter()
            }

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textColor = Color.parseColor("#97BCB8")
                setDrawGridLines(false)
                setDrawAxisLine(false)
                axisLineColor = Color.parseColor("#97BCB8")
                // Keeps label spacing at least one date index apart.
                granularity = 1f
            }

            legend.apply {
                isEnabled = true
                textColor = Color.parseColor("#97BCB8")
                verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
                orientation = Legend.LegendOrientation.HORIZONTAL
                setDrawInside(false)
                yEntrySpace = 10f
                // A negative offset shifts the legend left.
                xOffset = -25f
            }

            // Bars are drawn first and scatter points on top of them.
            setDrawOrder(
                arrayOf(
                    CombinedChart.DrawOrder.BAR,
                    CombinedChart.DrawOrder.SCATTER
                )
            )
        }
    }

    /**
     * clear() drops the data so the chart draws its no-data text instead; invalidate triggers the
     * redraw.
     */
    fun showNoData() {
        binding.spreadChart.apply {
            clear()
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.parseColor("#97BCB8"))
            invalidate()
        }
    }

    /**
     * Label-to-filter mapping as wired here: bottom is issuance method, middle is perpetual, top
     * is option rights, start is period. Each handler stores the confirmed selection before
     * notifying its listener, so the next dialog opens with it preselected.
     */
    fun setupClickListeners() {
        // 发行方式筛选
        binding.bottomLabel.setOnClickListener {
            showFilterDialog(
                title = "发行方式",
                options = issuanceMethodOptions,
                currentSelections = selectedIssuanceMethods
            ) { selected ->
                selectedIssuanceMethods = selected
                issuanceMethodListener?.onSelectionChanged(selected)
            }
        }

        // 是否永续筛选
        binding.middleLabel.setOnClickListener {
            showFilterDialog(
                title = "是否永续",
                options = perpetualOptions,
                currentSelections = listOf(selectedPerpetual)
            ) { selected ->
                selectedPerpetual = selected.firstOrNull() ?: "All"
                perpetualListener?.onSelectionChanged(selectedPerpetual)
            }
        }

        // 是否含权筛选
        binding.topLabel.setOnClickListener {
            showFilterDialog(
                title = "是否含权",
                options = rightsOptions,
                currentSelections = selectedRights
            ) { selected ->
                selectedRights = selected
                rightsListener?.onSelectionChanged(selected)
            }
        }

        // 发行期限筛选
        binding.startLabel.setOnClickListener {
            showFilterDialog(
                title = "发行期限",
                options = periodOptions,
                currentSelections = selectedPeriods
            ) { selected ->
                selectedPeriods = selected
                periodListener?.onSelectionChanged(selected)
            }
        }
    }

    /**
     * 显示筛选对话框
     */
    fun showFilterDialog(
        title: String,
        options: List<IssuanceGovFilterType>,
        currentSelections: List<String>,
        onConfirm: (List<String>) -> Unit
    ) {
        // The dialog needs a FragmentManager; if the view's context is not a FragmentActivity,
        // nothing is shown and onConfirm is never called.
        val activity = context as? androidx.fragment.app.FragmentActivity ?: return

        val dialog = VelnoZoDialog.create(
            options = options,
            currentSelections = currentSelections,
            title = title,
        )
        // The multiple-choice flag is ignored; the selected code list is passed on unchanged.
        dialog.setOnConfirmListener { isMultiple, selected ->
            onConfirm(selected)
        }
        // Each call creates a new dialog under the same tag.
        dialog.show(activity.supportFragmentManager, "FilterDialog")
    }

    /**
     * 设置发行方式筛选监听器
     */
    fun setIssuanceMethodListener(listener: IssuanceMethodListener) {
        issuanceMethodListener = listener
    }

    /**
     * 设置是否永续筛选监听器
     */
    fun setPerpetualListener(listener: PerpetualListener) {
        perpetualListener = listener
    }

    /**
     * 设置是否含权筛选监听器
     */
    fun setRightsListener(listener: RightsListener) {
        rightsListener = listener
    }

    /**
     * 设置发行期限筛选监听器
     */
    fun setPeriodListener(listener: PeriodListener) {
        periodListener = listener
    }

    /**
     * 筛选监听器接口
     */
    interface IssuanceMethodListener {
        fun onSelectionChanged(selected: List<String>)
    }

    interface PerpetualListener {
        fun onSelectionChanged(selected: String)
    }

    interface RightsListener {
        fun onSelectionChanged(selected: List<String>)
    }

    interface PeriodListener {
        fun onSelectionChanged(selected: List<String>)
    }

    /**
     * 数据日期比较器
     */
    private class BeanDateComparator : java.util.Comparator<Pair<Date, SpreadListBean>> {
        /**
         * Compares by date only. sortWith is stable, so beans with the same date keep their input
         * order.
         */
        override fun compare(o1: Pair<Date, SpreadListBean>, o2: Pair<Date, SpreadListBean>): Int {
            return o1.first.compareTo(o2.first)
        }
    }

    /**
     * 日期键比较器
     */
    private class DateKeyComparator : java.util.Comparator<Date> {
        override fun compare(o1: Date, o2: Date): Int {
            return o1.compareTo(o2)
        }
    }

    /**
     * 日期轴格式化器
     */
    private inner class DateAxisFormatter(
        private val dateKeys: List<Date>, private val chart: IssuanceSpreadChart
    ) : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            // Indices outside the date list get an empty label. toInt truncates toward zero, so
            // 2.7 becomes 2 and -0.5 becomes 0.
            if (index < 0 || index >= dateKeys.size) return ""
            return chart.shortDateFormat.format(dateKeys[index])
        }
    }

    /**
     * 右侧Y轴格式化器（发行金额）
     */
    private class ChartRightAxisFormatter : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            // Truncates rather than rounds, e.g. 45.9 prints as "45".
            return "${value.toInt()}"
        }
    }

    /**
     * 左侧Y轴格式化器（发行利差）
     */
    private class ChartLeftAxisFormatter : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            return "${value.toInt()}"
        }
    }

    /**
     * 发行金额柱状图数值格式化器
     */
    private class BarValueFormatter : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            return "${value.toInt()}"
        }
    }

    /**
     * 发行利差标签格式化器
     */
    private class ScatterValueFormatter : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            // One decimal in the default locale, e.g. 35.46 prints as "35.5". Scatter values are
            // drawn on the chart because value drawing is not turned off for that set.
            return String.format("%.1f", value)
        }
    }

    /**
     * 更新发行利差图表数据
     */

    fun updateSpreadChart(spreadListData: Map<String, List<SpreadListBean?>?>) {
        // Clears the old highlight so the marker does not point at an index from the previous
        // data.
        binding.spreadChart.highlightValues(null)
        // 处理数据
        val beanList = mutableListOf<Pair<Date, SpreadListBean>>()
        // Rebuilt from scratch on each call; it must hold the same dates as sumByDate for the tap
        // lookup to match bar indices.
        dataByDate.clear()
        // Only the map values are used. Null lists, null beans, a null issDt or an unparseable
        // date skip that bean; parse errors are printed, not rethrown.
        spreadListData.forEach { entry ->
            entry.value?.filterNotNull()?.forEach { d ->
                d.issDt?.let {
                    try {
                        // "yyyy-MM-dd" yields local midnight, so strings for the same day give
                        // equal Date keys; parse(String) ignores any text after the date.
                        val date = isoDateFormat.parse(it)
                        if (date != null) {
                            // Each add builds a new list with the bean appended, so the per-date
                            // list keeps input order: three beans of one day give a list of three.
                            beanList.add(Pair(date, d))
                            // 保存按日期分组的数据，用于点击显示
                            dataByDate.getOrDefault(date, emptyList())
                                .let { list -> dataByDate[date] = list.plus(d) }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // If no bean has a usable date, the chart shows its no-data text and earlier axis settings
        // are left as they were.
        if (beanList.isEmpty()) {
            showNoData()
            return
        }

        // Ascending by date, so later steps see the beans in date order.
        if (beanList.count() > 1) {

            beanList.sortWith(BeanDateComparator())
        }
        val sortedData = beanList
        if (sortedData.isEmpty()) return

        // 按日期汇总发行金额
        val sumByDate = mutableMapOf<Date, Double>()

        // A null issuesize counts as 0, e.g. sizes 10.0, null and 5.5 on one date give a bar of
        // 15.5.
        sortedData.forEach {
            val date = it.first
            val bean = it.second
            val amount = sumByDate.getOrDefault(date, 0.0)
            val bondAmount = bean.issuesize ?: 0.0
            sumByDate[date] = (amount + bondAmount)
        }


        // 获取有序的日期key
        val dateKeys = sumByDate.keys.sortedWith(DateKeyComparator())


        // 配置X轴（统一的X轴）
        binding.spreadChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            textColor = Color.parseColor("#97BCB8")
            setDrawGridLines(false)
            setDrawAxisLine(false)
            axisLineColor = Color.parseColor("#97BCB8")
            granularity = 1f
            // Half an index of margin on each side keeps the first and last bars inside the axis;
            // with 4 dates the axis spans -0.5 to 3.5.
            axisMinimum = -0.5f
            axisMaximum = (dateKeys.size - 1).toFloat() + 0.5f
            // 固定显示标签数量
            val labelCount = if (dateKeys.size <= 6) dateKeys.size else 6
            // At most six labels and not forced, so the library may place fewer; with 10 dates it
            // aims for 6.
            setLabelCount(labelCount, false)
            // 自定义格式化器
            valueFormatter = DateAxisFormatter(dateKeys, this@IssuanceSpreadChart)
        }

        // 计算左Y轴（发行利差）的范围
        var leftMin =
            sortedData.mapNotNull { it.second.couponRtSprdCdb }.minOrNull()?.toFloat() ?: 0f
        // If no bean has a spread, the range falls back to 0..100.
        var leftMax =
            sortedData.mapNotNull { it.second.couponRtSprdCdb }.maxOrNull()?.toFloat() ?: 100f

        // 为了更好的视觉效果，给范围添加一些边距
        val leftRange = leftMax - leftMin
        // Example: spreads from 12 to 88 give a range of 76, padded to 8.2..91.8, then rounded out
        // to multiples of ten as 0..100. A single spread of 37 has zero range and becomes 30..40;
        // the 0..100 fallback becomes -10..110.
        leftMin -= leftRange * 0.05f // 下方增加5%
        leftMax += leftRange * 0.05f // 上方增加5%

        // 向下取整和向上取整到10的倍数
        leftMin = kotlin.math.floor(leftMin / 10) * 10
        leftMax = kotlin.math.ceil(leftMax / 10) * 10

        binding.spreadChart.axisLeft.apply {
            // A fixed range; with the six forced labels, 0..100 is labeled in steps of 20.
            axisMinimum = leftMin
            axisMaximum = leftMax
            // 使用数值格式化器
            valueFormatter = SpreadLeftAxisFormatter()
        }

        // 计算右Y轴（发行金额）的范围
        val maxAmount = sumByDate.values.maxOrNull()?.toFloat() ?: 500f
        // 向上取整到最近的100
        val maxRightValue = kotlin.math.ceil(maxAmount / 100) * 100

        // 设置右Y轴（发行金额）范围，从0开始
        binding.spreadChart.axisRight.apply {
            // The right axis runs from 0 to the largest daily total rounded up to a hundred, e.g.
            // 237.5 gives 300, and the six forced labels then step by 60.
            axisMinimum = 0f // 确保从0开始
            axisMaximum = maxRightValue
            // 使用数值格式化器
            valueFormatter = SpreadRightAxisFormatter()
        }


        // 创建柱状图数据（发行金额）- 使用右Y轴
        val barEntries = dateKeys.mapIndexed { index, date ->
            val amount = sumByDate[date] ?: 0.0
            // One bar per date at its index, with height equal to that date's summed issue size.
            BarEntry(index.toFloat(), amount.toFloat())
        }

        // 创建散点数据（发行利差）- 使用左Y轴
        val scatterEntries = mutableListOf<Entry>()
        // One scatter point per bean that has a spread, so several bonds issued on one date sit at
        // the same x.
        sortedData.forEach { pair ->
            val date = pair.first
            val bean = pair.second

            // indexOf always finds the date, because sumByDate was built from these same pairs.
            val index = dateKeys.indexOf(date)

            // 从couponRtSprdCdb字段获取发行利差数据作为左Y轴数据点
            val spread = bean.couponRtSprdCdb ?: return@forEach
            scatterEntries.add(Entry(index.toFloat(), spread.toFloat()))
        }

        // 动态计算柱状图宽度和散点大小，解决数据过多时的重叠问题
        val barWidth = when {
            // Width is in x units where dates are 1 apart: 5 dates give 0.4, 20 dates give 0.2, 30
            // dates give 0.1.
            dateKeys.size <= 6 -> 0.4f      // 少量数据，正常宽度
            dateKeys.size <= 12 -> 0.3f     // 中等数据，稍小宽度
            dateKeys.size <= 24 -> 0.2f     // 较多数据，更小宽度
            else -> 0.1f                     // 大量数据，很小宽度
        }

        // 动态调整散点大小
        val scatterSize = when {
            // Uses the same date-count thresholds as the bar width.
            dateKeys.size <= 6 -> 25f        // 少量数据，正常大小
            dateKeys.size <= 12 -> 18f       // 中等数据，稍小
            dateKeys.size <= 24 -> 12f       // 较多数据，更小
            else -> 8f                        // 大量数据，很小
        }


        // 配置柱状图数据集 - 右Y轴
        val barDataSet = BarDataSet(barEntries, "发行金额").apply {
            color = Color.parseColor("#3E7DD5")
            // Bars are scaled against the right axis range set above.
            axisDependency = YAxis.AxisDependency.RIGHT // 关键：使用右Y轴
            valueTextColor = Color.parseColor("#97BCB8")
            setDrawValues(false) // 禁用数值显示
            // 自定义格式化器
            valueFormatter = BarValueFormatter()
            form = Legend.LegendForm.SQUARE
        }

        // 配置散点数据集 - 左Y轴
        val scatterDataSet = ScatterDataSet(scatterEntries, "发行利差").apply {
            color = Color.parseColor("#F9C152")
            // Points are scaled against the left axis range set above.
            axisDependency = YAxis.AxisDependency.LEFT // 关键：使用左Y轴
            setScatterShape(ScatterShape.CIRCLE)
            scatterShapeSize = scatterSize // 使用动态大小
            valueTextColor = Color.parseColor("#97BCB8")
            // 数值格式化
            valueFormatter = ScatterValueFormatter()
        }

        // 创建混合图表数据
        val combinedData = CombinedData().apply {
            // CombinedData holds one data object of each type; the draw order from setupChart
            // keeps the scatter points above the bars.
            setData(ScatterData(scatterDataSet))
            val barData = BarData(barDataSet).apply {
                // The qualified this.barWidth is the BarData property, and the plain barWidth is
                // the local value chosen above.
                this.barWidth = barWidth // 使用动态宽度
            }

            setData(barData)
        }


        // Assigning data and invalidating redraws the chart with the new axis ranges.
        binding.spreadChart.data = combinedData
        binding.spreadChart.invalidate()
    }

    /**
     * 自定义标记视图
     */
    inner class SpreadMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

        /**
         * Both ids must exist in the marker layout, or construction fails when a null result meets
         * the non-null property type.
         */
        private val dateView: TextView = findViewById(R.id.labelTxt)
        private val beanContainer: LinearLayout = findViewById(R.id.labelsLayout)


        /**
         * Converts dp to px and truncates, e.g. 6.dp() at density 1.5 gives 9 and 1.dp() gives 1.
         */
        private fun Int.dp(): Int = (this * resources.displayMetrics.density).toInt()

        /**
         * 添加带颜色的图例项
         */
        fun addColoredLegendItem(container: LinearLayout, label: String, value: String, color: Int) {
            // Builds one row of a 6dp colored square, a grey label and a gold value, and appends
            // it to the end of container.
            LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                setPadding(0, 1.dp(), 0, 1.dp())

                // 创建颜色块
                View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(6.dp(), 6.dp()).apply {
                        marginEnd = 2.dp()
                    }
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(color)
                    }
                }.also { addView(it) }

                // 创建标签文本
                TextView(context).apply {
                    text = "$label: "
                    setTextColor(Color.parseColor("#97BCB8"))
                    textSize = 9f
                }.also { addView(it) }

                // 创建数值文本
                TextView(context).apply {
                    text = value
                    setTextColor(Color.parseColor("#E1C386"))
                    textSize = 9f
                }.also { addView(it) }
            }.also { container.addView(it) }
        }

        /**
         * 添加隐藏的图例项（用于占位，保持对齐）
         */
        fun addHiddenLegendItem(container: LinearLayout, label: String, value: String) {
            // Same row as addColoredLegendItem, but the square is INVISIBLE so it keeps its space
            // and the labels line up; the label and value text are still shown.
            LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                setPadding(0, 1.dp(), 0, 1.dp())

                // 创建隐藏的颜色块（占位用）
                View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(6.dp(), 6.dp()).apply {
                        marginEnd = 2.dp()
                    }
                    visibility = android.view.View.INVISIBLE // 隐藏但占位
                }.also { addView(it) }

                // 创建标签文本
                TextView(context).apply {
                    text = "$label: "
                    setTextColor(Color.parseColor("#97BCB8"))
                    textSize = 9f
                }.also { addView(it) }

                // 创建数值文本
                TextView(context).apply {
                    text = value
                    setTextColor(Color.parseColor("#E1C386"))
                    textSize = 9f
                }.also { addView(it) }
            }.also { container.addView(it) }
        }

        /**
         * 构建单个标的物视图
         */
        fun buildBeanView(bean: SpreadListBean): View {
            // Builds one wrap-content column per bean with code, short name and then the legend
            // rows, in that order.
            return LinearLayout(context).apply {
                orientation = VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = 4.dp()
                    marginEnd = 4.dp()
                }
                setPadding(6.dp(), 4.dp(), 6.dp(), 4.dp()) // 调整padding

                // 债券代码
                TextView(context).apply {
                    text = bean.bondCodePar ?: "--"
                    setTextColor(Color.parseColor("#E1C386"))
                    textSize = 10f
                    setPadding(0, 0, 0, 1.dp())
                }.also { addView(it) }

                // 债券名称
                TextView(context).apply {
                    text = bean.bondShortNameCn ?: "--"
                    setTextColor(Color.parseColor("#E1C386"))
                    textSize = 10f
                    setPadding(0, 0, 0, 2.dp())
                }.also { addView(it) }

                // 可见图例项：发行金额、发行利差
                bean.issuesize?.let {
                    // "%.0f" rounds to whole numbers, e.g. 7.5 shows as "8亿".
                    val value = String.format("%.0f亿", it)
                    addColoredLegendItem(this, "发行金额", value, Color.parseColor("#3E7DD5"))
                } ?: addColoredLegendItem(this, "发行金额", "--", Color.parseColor("#3E7DD5"))

                bean.couponRtSprdCdb?.let {
                    // Two decimals, e.g. 35.456 shows as "35.46bp".
                    val value = String.format("%.2fbp", it)
                    addColoredLegendItem(this, "发行利差", value, Color.parseColor("#F9C152"))
                } ?: addColoredLegendItem(this, "发行利差", "--", Color.parseColor("#F9C152"))

                // 隐藏的图例项：债券期限、是否担保、是否永续、发行方式、含权类型
                bean.secTrmAdj?.let {
                    addHiddenLegendItem(this, "债券期限", it)
                } ?: addHiddenLegendItem(this, "债券期限", "--")

                // A null guarantee shows 否, the same as false; a null ets likewise shows 非永续.
                addHiddenLegendItem(
                    this,
                    "是否担保",
                    if (bean.guarantee == true) "是" else "否"
                )

                addHiddenLegendItem(
                    this,
                    "是否永续",
                    if (bean.ets == true) "永续" else "非永续"
                )

                // 发行方式（assetStatus）- 添加中文转换
                addHiddenLegendItem(this, "发行方式", toIssuanceMethodLabel(bean.assetStatus))

                // 含权类型（optiontype）- 添加中文转换
                addHiddenLegendItem(this, "含权类型", toOptionTypeLabel(bean.optiontype))
            }
        }

        /**
         * 转换含权类型为中文标签
         */
        fun toOptionTypeLabel(optionType: String?): String {
            // Both "No_Option" and "NON" map to 不含权; unknown codes are shown as they are and null
            // shows "--".
            return when (optionType) {
                "No_Option" -> "不含权"
                "Other" -> "其他权"
                "PUT" -> "回售权"
                "CAL" -> "赎回权"
                "NON" -> "不含权"
                else -> optionType ?: "--"
            }
        }

        /**
         * 转换发行方式为中文标签
         */
        fun toIssuanceMethodLabel(assetStatus: String?): String {
            // Unknown codes are shown as they are and null shows "--".
            return when (assetStatus) {
                "PRI" -> "私募"
                "PUB" -> "小公募"
                "BPB" -> "公募"
                else -> assetStatus ?: "--"
            }
        }

        /**
         * 更新内容（从点击事件调用）
         */
        fun updateContent(date: Date, beans: List<SpreadListBean>) {
            try {
                // Old rows are removed first; an empty list returns with the container empty and
                // the date text unchanged.
                beanContainer.removeAllViews()
                if (beans.isEmpty()) return

                // 设置日期
                dateView.text = slashDateFormat.format(date)

                // 只显示前3个标的物
                val displayBeans = if (beans.size > 3) {
                    // Only the first three beans in input order are shown, e.g. 5 bonds on one day
                    // show the first 3.
                    beans.take(3)
                } else {
                    beans
                }

                // 显示每个标的物的详细信息
                for (bean in displayBeans) {
                    val beanView = buildBeanView(bean)
                    beanContainer.addView(beanView)
                }

                // 强制重新测量和布局
                measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                // Measuring with an unspecified size lets the marker wrap its new rows; layout
                // then fixes the width and height that getOffset reads.
                layout(0, 0, measuredWidth, measuredHeight)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getOffset(): MPPointF {
            // Centers the marker horizontally on the point and lifts it fully above, with an 8 px
            // gap.
            return MPPointF(-(width / 2f), -height.toFloat() - 8)
        }
    }

    /**
     * 左侧Y轴格式化器（发行利差）
     */
    private class SpreadLeftAxisFormatter : ValueFormatter() {

        /**
         * Set in updateSpreadChart in place of ChartLeftAxisFormatter, with the same truncating
         * output, e.g. -10.0 prints as "-10".
         */
        override fun getFormattedValue(value: Float): String {
            return "${value.toInt()}"
        }
    }

    /**
     * 右侧Y轴格式化器（发行金额）
     */
    private class SpreadRightAxisFormatter : ValueFormatter() {

        /**
         * Set in updateSpreadChart in place of ChartRightAxisFormatter, with the same truncating
         * output, e.g. 300.0 prints as "300".
         */
        override fun getFormattedValue(value: Float): String {
            return "${value.toInt()}"
        }
    }
}

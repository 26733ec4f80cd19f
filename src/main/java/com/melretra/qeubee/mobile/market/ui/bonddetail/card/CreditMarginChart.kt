/*
 * Draws two spread series on a line chart below a row of tabs. One issuer line takes its field
 * from the selected tab, and one industry line uses stdCrdtSprd. Tapping a point opens a marker
 * with both values for the nearest trade date. The constructor inflates the binding, builds the
 * tabs and configures the chart, which then shows no data until setData runs. setData keeps
 * date-keyed maps of both lists; the value-selected listener reads them through getTradeDateForX
 * to fill SpreadMarkerView. Both directions share one mapping: the earliest trade date is x = 0
 * and the latest is x = 5, linear in time.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.LayoutCreditMarginChartBinding
import com.melretra.qeubee.mobile.market.bean.CreditMarginListBean
import com.melretra.qeubee.mobile.market.bean.IndustryItem
import com.melretra.qeubee.mobile.market.bean.IsserItem

import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import res.ViewIds

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

class CreditMarginChart(
    context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val ctx: Context = context
    private lateinit var binding: LayoutCreditMarginChartBinding
    /**
     * Tab order must match spreadTypes index for index, because onTabSelected picks the code by
     * tab position.
     */
    private val tabTitles = listOf("主体利差", "公私募利差", "永续利差", "一二级利差")
    private val spreadTypes = listOf("ISSUER_SPRD", "SPRD_PPB", "SPRD_PERPETUAL", "SPRD_PRIM_SCND_CUR")
    /**
     * Shared by setData, the x-axis formatter, getTradeDateForX and the marker, so every tradeDt
     * string is read in this one pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val shortDateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
    /**
     * Starts as the first tab's code, so data loaded before any tab change plots that field; it is
     * read when setData and the marker run, not when it changes.
     */
    private var spreadType = "ISSUER_SPRD"
    /**
     * Filled only by setData and keyed by tradeDt; when two items share a date, associateBy keeps
     * the last one.
     */
    private var issuerItems: Map<String, IsserItem> = emptyMap()
    private var industryItems: Map<String, IndustryItem> = emptyMap()
    
    /**
     * Receives the new code on each tab selection; reselecting the current tab does not call it.
     */
    private var spreadTypeChangeListener: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        initTabs()
        setupChart()
    }

    /**
     * 根据X轴坐标（0-5，从左到右）返回距离最近的交易日期（yyyy-MM-dd），没有数据时返回null
     */
    private fun getTradeDateForX(xValue: Float): String? {
        // 收集两条线的所有日期
        val dateStrings = mutableSetOf<String>()
        // Uses the union of both lines' dates, so the span matches the one setData used to build
        // the x values.
        dateStrings.addAll(issuerItems.keys)
        dateStrings.addAll(industryItems.keys)
        
        if (dateStrings.isEmpty()) return null
        
        // 将所有日期转换为时间戳
        val timestamps = dateStrings.mapNotNull { dateStr ->
            runCatching { dateFormat.parse(dateStr)?.time }.getOrNull()
        }
        
        // Keys that fail to parse are dropped by the runCatching above, so this return covers maps
        // that hold no valid date.
        if (timestamps.isEmpty()) return null
        
        // 获取时间范围
        val minTimestamp = timestamps.minOrNull() ?: return null
        val maxTimestamp = timestamps.maxOrNull() ?: return null
        // Whole days, truncated, so a span of 10 days and 5 hours counts as 10.
        val totalDurationInDays = ((maxTimestamp - minTimestamp) / (1000 * 60 * 60 * 24)).toInt()
        
        // 将X值转换为时间戳
        val maxX = 5.0 // X轴的最大值
        // Inverts setData's x mapping: over a 10-day span, x = 2 gives 10 × 2/5 = 4 days after the
        // earliest date.
        val timeOffsetInDays = (totalDurationInDays * (xValue / maxX)).toLong()
        val timeOffsetInMillis = timeOffsetInDays * 24 * 60 * 60 * 1000
        // The nearest existing date wins, so the whole-day truncation above never matters and an x
        // between two trade dates resolves to the closer one; the string is then found by
        // reparsing, since only timestamps were compared.
        val targetTimestamp = minTimestamp + timeOffsetInMillis
        
        // 找到最接近的数据时间戳
        val closestTimestamp = timestamps.minByOrNull { abs(it - targetTimestamp) } ?: return null
        
        // 找到对应的日期字符串
        return dateStrings.firstOrNull { dateStr ->
            runCatching { dateFormat.parse(dateStr)?.time }.getOrNull() == closestTimestamp
        }
    }

    private fun initTabs() {
        // Attaches the inflated layout to this view; the tabs and the chart both live in it, so
        // this must run before setupChart.
        binding = LayoutCreditMarginChartBinding.inflate(LayoutInflater.from(ctx), this, true)
        tabTitles.forEachIndexed { index, title ->
            val tab = binding.tabs.newTab()
            binding.tabs.addTab(tab)
            // Each tab gets a custom title view; the first is colored as selected here because the
            // listener, added afterwards, only recolors on later changes.
            val tabView = LayoutInflater.from(ctx).inflate(
                ResourceIdsLayout.creditMarginTab, tab.parent as ViewGroup, false)
            tabView.findViewById<TextView>(ViewIds.tabTitle).apply {
                text = title
                setTextColor(resources.getColor(if (index == 0) ColorIds.tabSelected else ColorIds.tabUnselected, null))
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                       View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY))
            }
            tab.setCustomView(tabView)
        }

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ViewIds.tabTitle)?.setTextColor(
                    resources.getColor(ColorIds.tabSelected, null))
                // A null tab falls back to position 0, and the range check ignores positions
                // beyond spreadTypes.
                val position = tab?.position ?: 0
                if (position >= 0 && position < spreadTypes.size) {
                    spreadType = spreadTypes[position]
                    // Only stores the code and notifies the listener; the plotted entries keep the
                    // previous field until setData is called again.
                    spreadTypeChangeListener?.invoke(spreadType)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ViewIds.tabTitle)?.setTextColor(
                    resources.getColor(ColorIds.tabUnselected, null))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun setupChart() {
        binding.chart.apply {
            description.isEnabled = false
            // With dragging and zoom off, the visible x range stays at the 0 to 5 that setData
            // sets.
            isDragEnabled = false
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawGridBackground(false)
            setExtraOffsets(0f, 0f, 10f, 10f)
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.parseColor("#97BCB8"))
            setTouchEnabled(true)
            isHighlightPerTapEnabled = true
            val marker: MarkerView = SpreadMarkerView(
                context,
                ResourceIdsLayout.creditMarginMarker)
            // Gives the marker a reference to the chart, which MarkerView uses when placing
            // itself.
            marker.chartView = this
            this.marker = marker
            // 选中数据点时刷新标记视图中的日期和利差
            setOnChartValueSelectedListener(
                object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        // e.x is the entry's 0–5 position; turning it back into a date string lets
                        // both maps be looked up for the same day, even when only one line has a
                        // point there.
                        val x = e?.x ?: return
                        val date = getTradeDateForX(x) ?: return
                        (this@apply.marker as? SpreadMarkerView)?.updateContent(
                            date, spreadType, issuerItems[date], industryItems[date])
                    }

                    override fun onNothingSelected() {}
                }
            )

            // 配置图例
            val legend = binding.chart.legend
            legend.apply {
                isEnabled = true
                horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
                verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                orientation = Legend.LegendOrientation.HORIZONTAL
                form = Legend.LegendForm.LINE
                
                // 调整图例文字样式
                textColor = Color.parseColor("#97BCB8")
                setTextSize(12f)
                setXOffset(-25f)
                setYOffset(5f)
            }

            // 配置X轴
            val xAxis = binding.chart.xAxis
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textColor = Color.parseColor("#97BCB8")
                setDrawGridLines(false)
                setDrawAxisLine(false)
                // Forces six evenly spaced labels at x = 0, 1 … 5, each turned into a date by the
                // formatter that setData installs.
                setLabelCount(6, true)
            }

            // 配置左Y轴
            val leftAxis = binding.chart.axisLeft
            leftAxis.apply {
                textColor = Color.parseColor("#97BCB8")
                setDrawGridLines(false)
                setDrawAxisLine(false)
                setDrawZeroLine(false)
                // Forced labels split the min–max range into five equal steps; for a range of 20
                // to 90 they fall at 20, 34, 48, 62, 76 and 90, so they need not be multiples of
                // ten.
                setLabelCount(6, true)
                setSpaceTop(15f)
                setSpaceBottom(15f)
                setXOffset(15f)
                valueFormatter = object : ValueFormatter() {
                    // Truncates toward zero, so 33.8 is shown as 33.
                    override fun getFormattedValue(value: Float): String = value.toInt().toString()
                }
            }
            
            // 禁用右Y轴
            binding.chart.axisRight.isEnabled = false
        }
    }

    private fun clearChart() {
        binding.chart.apply {
            clear()
            // Restores the empty-state text, because setData blanks it after a successful draw.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.parseColor("#97BCB8"))
            invalidate()
        }
    }

    fun setData(creditMarginListBean: CreditMarginListBean) {
        // Drops any earlier selection, so the marker is not left on a point from the previous
        // data.
        binding.chart.highlightValues(null)
        
        val isserList = creditMarginListBean.isserList
        val industryList = creditMarginListBean.industryList

        // 创建映射以便快速查找
        issuerItems = isserList?.associateBy { it.tradeDt ?: "" } ?: emptyMap()
        industryItems = industryList?.associateBy { it.tradeDt ?: "" } ?: emptyMap()

        // 获取原始利差数据
        val issuerData = isserList?.mapNotNull { item ->
            val value = when (spreadType) {
                "ISSUER_SPRD" -> item.issuerSprd
                "SPRD_PPB" -> item.sprdPpb
                "SPRD_PERPETUAL" -> item.sprdPerpetual
                "SPRD_PRIM_SCND_CUR" -> item.sprdPrimScndCur
                else -> item.issuerSprd
            }
            value
        } ?: emptyList()

        val industryData = industryList?.mapNotNull { item ->
            item.stdCrdtSprd
        } ?: emptyList()

        // 如果两个列表都没有数据，清除图表
        if (issuerData.isEmpty() && industryData.isEmpty()) {
            // Neither list holds a value for the current field, so the chart shows its empty
            // state.
            clearChart()
            return
        }

        // 获取日期范围（用于计算X轴）
        val allDates = mutableListOf<Date>()
        // Every dated item is counted, including those whose value is null, so the x span can be
        // wider than the plotted points.
        isserList?.forEach { 
            it.tradeDt?.let { dt -> dateFormat.parse(dt)?.let { date -> allDates.add(date) } }
        }
        industryList?.forEach { 
            it.tradeDt?.let { dt -> dateFormat.parse(dt)?.let { date -> allDates.add(date) } }
        }
        
        if (allDates.isEmpty()) {
            clearChart()
            return
        }
        
        // allDates is non-empty here, so both the minimum and the maximum exist.
        val minDate = allDates.minOrNull()!!
        val maxDate = allDates.maxOrNull()!!
        
        // 计算相差的天数
        val daysDiff = ((maxDate.time - minDate.time) / (1000 * 60 * 60 * 24)).toInt()
        
        // 创建X轴formatter并更新图表
        val xFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Maps an axis position back to a day: over a 10-day span, the label at x = 2 is 4
                // days after minDate and is shown as MM/dd.
                val offsetMillis = (daysDiff * (value / 5f)).toLong() * 24 * 60 * 60 * 1000
                return shortDateFormat.format(Date(minDate.time + offsetMillis))
            }
        }
        binding.chart.xAxis.valueFormatter = xFormatter
        
        // 处理Y轴范围
        // 先计算所有数据的最小值和最大值
        val allSpreadValues = mutableListOf<Double>()
        allSpreadValues.addAll(issuerData)
        allSpreadValues.addAll(industryData)
        
        val minSpread = allSpreadValues.minOrNull() ?: 0.0
        val maxSpread = allSpreadValues.maxOrNull() ?: 0.0
        
        // 上下各留出一些空白
        val spreadRange = maxSpread - minSpread
        val padding = spreadRange * 0.05 // 5%的padding
        
        // 设置Y轴范围
        val yAxisMin = Math.floor((minSpread - padding) / 10.0) * 10.0 // 向下取整到最近的10
        // Example: spreads from 32 to 78 give a padding of 2.3, so the minimum is floor(2.97) × 10
        // = 20 and the maximum is ceil(8.03) × 10 = 90.
        val yAxisMax = Math.ceil((maxSpread + padding) / 10.0) * 10.0   // 向上取整到最近的10
        
        binding.chart.axisLeft.apply {
            setAxisMinimum(yAxisMin.toFloat())
            setAxisMaximum(yAxisMax.toFloat())
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }

        // 准备数据点并按X轴值排序
        val entries1 = if (!isserList.isNullOrEmpty()) {
            // An item becomes an entry only if it has a parseable date and a value for the current
            // field. x is its fraction of the full span times 5, so 4 days into a 10-day span
            // gives 2.0. If all dates coincide, every point sits at x = 0. Entries are sorted by
            // x, as LineDataSet expects.
            isserList.mapNotNull { item ->
                item.tradeDt?.let { dateStr ->
                    dateFormat.parse(dateStr)?.let { date ->
                        val value = when (spreadType) {
                            "ISSUER_SPRD" -> item.issuerSprd
                            "SPRD_PPB" -> item.sprdPpb
                            "SPRD_PERPETUAL" -> item.sprdPerpetual
                            "SPRD_PRIM_SCND_CUR" -> item.sprdPrimScndCur
                            else -> item.issuerSprd
                        }
                        value?.let { yVal ->
                            // 计算X轴值（0-5的范围）
                            val xValue = if (maxDate.time == minDate.time) 0f else ((date.time - minDate.time).toFloat() / (maxDate.time - minDate.time).toFloat()) * 5f
                            Entry(xValue, yVal.toFloat())
                        }
                    }
                }
            }.sortedBy { it.x }
        } else {
            emptyList()
        }

        val entries2 = if (!industryList.isNullOrEmpty()) {
            // Same x mapping with stdCrdtSprd as y, so both lines share one time axis.
            industryList.mapNotNull { item ->
                item.tradeDt?.let { dateStr ->
                    dateFormat.parse(dateStr)?.let { date ->
                        item.stdCrdtSprd?.let { yVal ->
                            // 计算X轴值（0-5的范围）
                            val xValue = if (maxDate.time == minDate.time) 0f else ((date.time - minDate.time).toFloat() / (maxDate.time - minDate.time).toFloat()) * 5f
                            Entry(xValue, yVal.toFloat())
                        }
                    }
                }
            }.sortedBy { it.x }
        } else {
            emptyList()
        }

        // 如果两个数据集都为空，清除图表
        if (entries1.isEmpty() && entries2.isEmpty()) {
            // Reached when values exist but none of their items has a parseable date.
            clearChart()
            return
        }

        // 创建数据集
        val lineData = LineData()

        // 第一个数据集：发行人利差
        if (entries1.isNotEmpty()) {
            // When present, the issuer line is added first and becomes data set 0; the marker
            // takes the label of data set 0 for its first row.
            val dataSet1 = LineDataSet(
                entries1,
                creditMarginListBean.issuerShortName // 使用发行人简称作为图例
            ).apply {
                // Same color as the dot in the marker's first row.
                setColor(Color.parseColor("#3E7DD5")) // 蓝色线条
                setLineWidth(1.5f)
                setDrawCircles(false)
                setDrawValues(false)
                mode = LineDataSet.Mode.CUBIC_BEZIER
                setHighlightEnabled(true)
                setHighlightLineWidth(1f)
            }
            lineData.addDataSet(dataSet1)
        }

        // 第二个数据集：行业利差
        if (entries2.isNotEmpty()) {
            // The legend label includes areaName, while the marker row for this line uses a fixed
            // label.
            val dataSet2 = LineDataSet(
                entries2,
                "行业利差(${creditMarginListBean.areaName})"
            ).apply {
                setColor(Color.parseColor("#F9C152")) // 黄色线条
                setLineWidth(1.5f)
                setDrawCircles(false)
                setDrawValues(false)
                mode = LineDataSet.Mode.CUBIC_BEZIER
                setHighlightEnabled(true)
                setHighlightLineWidth(1f)
            }
            lineData.addDataSet(dataSet2)
        }

        binding.chart.apply {
            data = lineData
            // 设置X轴范围
            xAxis.setAxisMinimum(0f)
            // Fixes the x range to 0–5 no matter where the first and last entries fall.
            xAxis.setAxisMaximum(5f)
            // 清除NoData文本，避免默认文本显示
            setNoDataText("")
            // 刷新图表
            invalidate()
        }
    }

    /**
     * A single listener is held, so a later call replaces the earlier one.
     */
    fun setOnSpreadTypeChangeListener(listener: (String) -> Unit) {
        spreadTypeChangeListener = listener
    }

    private inner class SpreadMarkerView(
        context: Context,
        layoutResource: Int
    ) : MarkerView(context, layoutResource) {
        
        private val dateView: TextView = findViewById(ViewIds.markerDate)
        private val spreadContainer: LinearLayout = findViewById(ViewIds.spreadContainer)
        
        /**
         * Rebuilds the rows on each call; the value-selected listener calls it with the date
         * resolved from the tapped x.
         */
        fun updateContent(date: String, spreadType: String, issuerItem: IsserItem?, industryItem: IndustryItem?) {
            try {
                // 设置日期显示
                try {
                    // A date that fails to parse is shown as the raw string, whether parse returns
                    // null or throws.
                    dateFormat.parse(date)?.let { parsedDate ->
                        dateView.text = shortDateFormat.format(parsedDate)
                    } ?: run {
                        dateView.text = date
                    }
                } catch (e: Exception) {
                    dateView.text = date
                }

                // 清空容器
                spreadContainer.removeAllViews()

                // 添加利差类型图例
                val spread = when (spreadType) {
                    "ISSUER_SPRD" -> issuerItem?.issuerSprd
                    "SPRD_PPB" -> issuerItem?.sprdPpb
                    "SPRD_PERPETUAL" -> issuerItem?.sprdPerpetual
                    "SPRD_PRIM_SCND_CUR" -> issuerItem?.sprdPrimScndCur
                    else -> issuerItem?.issuerSprd
                }

                // The industry row appears only when that date has an industry item with a value.
                val industrySpread = industryItem?.stdCrdtSprd

                // 添加利差类型的图例和数值
                spread?.let { value ->
                    val name = binding.chart.data.getDataSetByIndex(0)?.label ?: ""
                    // Label of data set 0, or an empty label if the chart has no such set.
                    addLegendRow(spreadContainer, name, value.toString(), Color.parseColor("#3E7DD5"))
                }

                // 添加行业利差的图例和数值
                industrySpread?.let { value ->
                    addLegendRow(spreadContainer, "行业利差", value.toString(), Color.parseColor("#F9C152"))
                }

                // 测量布局
                measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                layout(0, 0, measuredWidth, measuredHeight)
            } catch (e: Exception) {
                // On any failure the marker keeps whatever it held when the exception was thrown,
                // and the stack trace is printed.
                e.printStackTrace()
            }
        }

        private fun addLegendRow(container: LinearLayout, label: String, value: String, color: Int) {
            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, dpToPx(2), 0, dpToPx(2))
            }

            val colorView = View(context).apply {
                // A 6 dp round dot with a 4 dp gap before the text.
                layoutParams = RelativeLayout.LayoutParams(dpToPx(6), dpToPx(6)).apply {
                    marginEnd = dpToPx(4)
                }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                }
            }

            val textView = TextView(context).apply {
                text = "$label: $value"
                setTextColor(ContextCompat.getColor(context, ColorIds.markerText))
                textSize = 11f
            }

            rowLayout.addView(colorView)
            rowLayout.addView(textView)
            container.addView(rowLayout)
        }

        private fun dpToPx(dp: Int): Int {
            // Truncates: at density 2.75, 2 dp gives 5 px.
            return (dp * resources.displayMetrics.density).toInt()
        }

        override fun getOffset(): MPPointF {
            // Puts the marker's bottom center on the selected point.
            return MPPointF(-(width / 2f), -height.toFloat())
        }
    }
}

/*
 * Shows a row of term tabs above a line chart of prices, drawing one line per disc type for the
 * selected term. Construction inflates the layout, builds the tabs and then configures the chart.
 * A tab tap updates TermState and fires the term listener but does not redraw, so the caller must
 * pass data to setTrendData again, which filters by the current term, maps each distinct date to
 * an x index and builds the lines in DISC_TYP_ORDER. setTrendData also fills itemsByDate, which
 * the value-selected listener and the marker read to list every price for the tapped date.
 */
package app.quote

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.market.ui.capital.bean.DirectPasteMarketTrendBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.TrendDataItem
import format.NumberFormats
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.round

class TrendChartView(
    private val context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var tabLayout: TabLayout
    private lateinit var lineChart: LineChart
    
    /**
     * Starts at "1M", the first entry of the term list, which is why the first tab is drawn
     * highlighted.
     */
    private val termState = TermState()

    private val terms = TermState.getTerms()
    
    /**
     * Item dates are parsed with the dash pattern; the slash pattern is only used for display, on
     * the axis and in the marker.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val slashDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    private var selectedTerm: String? = null
    
    private var termChangeListener: ((String) -> Unit)? = null
    
    /**
     * Maps each date string to all items of the current term on that date, with undated items
     * under the empty key. Only setTrendData replaces it; clearChart leaves it as it is.
     */
    private var itemsByDate: Map<String, List<TrendDataItem>> = emptyMap()
    
    /**
     * Sets the order of the lines, of the legend entries and of the marker rows. Disc types not
     * listed here are never drawn.
     */
    private val DISC_TYP_ORDER = listOf("国贴", "股份制贴", "大商贴")

    private val DISC_TYP_COLOR_MAP = mapOf(
        "国贴" to ColorIds.stateBankLine,
        "股份制贴" to ColorIds.highlight,
        "大商贴" to ColorIds.largeBankLine,
    )

    /**
     * buildTabs must run before setupChart: it inflates the layout and assigns lineChart, and
     * setupChart reads that lateinit field.
     */
    init {
        orientation = VERTICAL
        buildTabs()
        setupChart()
    }

    private fun getCurrentTerm(): String {
        return termState.currentTerm
    }


    fun buildTabs() {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view makes root this view, so the lookups below search the inflated
        // children.
        val root = inflater.inflate(ResourceIdsLayout.trendChartView, this, true)
        tabLayout = root.findViewById(ResourceIds2.tabLayout)
        lineChart = root.findViewById(ResourceIds2.lineChart)

        // Each tab gets a custom title view, and the selection listener recolours that view rather
        // than relying on the tab's own text colour.
        terms.forEachIndexed { index, term ->
            val tab = tabLayout.newTab()

            tabLayout.addTab(tab)
            
            val tabView = LayoutInflater.from(context).inflate(ResourceIdsLayout.trendTab, tabLayout, false)
            tabView.findViewById<TextView>(ResourceIds2.tabTitle).apply {
                text = term
                setPadding(
                    ResourceUtils.dimenToPxSize(DrawableIds.tabPaddingHorizontal),
                    ResourceUtils.dimenToPxSize(DrawableIds.tabPaddingVertical),
                    ResourceUtils.dimenToPxSize(DrawableIds.tabPaddingHorizontal),
                    ResourceUtils.dimenToPxSize(DrawableIds.tabPaddingVertical)
                )
                setTextColor(
                    ContextCompat.getColor(context,
                        if (index == 0) ColorIds.highlight else ColorIds.secondaryText
                    )
                )
            }
            
            tab.setCustomView(tabView)
        }

        // The listener is registered after all tabs exist, so any selection made while tabs were
        // being added does not reach it.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.tabTitle)?.let {
                    it.setTextColor(ContextCompat.getColor(context, ColorIds.highlight))
                }

                // A missing tab falls back to the first position
                val position = tab?.position ?: 0
                if (position in terms.indices) {
                    val newTerm = terms[position]
                    
                    // The listener runs only when the term really changes; trySetTerm returns
                    // early without notifying when the tab's term is already current.
                    termState.trySetTerm(newTerm, notify = true) { term ->
                        termChangeListener?.invoke(term)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ResourceIds2.tabTitle)?.let {
                    it.setTextColor(ContextCompat.getColor(context, ColorIds.secondaryText))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Changes the term from code without calling the term listener. For example, selectTerm("3M")
     * while "1M" is current sets the state to "3M" first. Selecting tab 2 then reaches
     * onTabSelected, where trySetTerm finds "3M" already current and notifies nobody. A term
     * outside the list returns false and changes nothing. The current term returns true and
     * selects its tab again.
     */
    fun selectTerm(term: String) {
        val changed = termState.trySetTerm(term, notify = false) { /* no-op */ }
        if (changed) {
            tabLayout.getTabAt(terms.indexOf(term))?.select()
            if (selectedTerm != term) {
                selectedTerm = term
            }
        }
    }


    /**
     * Sets the fixed look of the chart. The left axis formatter and both axis ranges are replaced
     * on every setTrendData call.
     */
    fun setupChart() {
        lineChart.apply {
            description.setEnabled(false)
            setDragEnabled(true)
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawGridBackground(false)
            setExtraOffsets(0f, 0f, 0f, 10f)
            
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.parseColor("#97BCB8"))
            
            setTouchEnabled(true)
            setHighlightPerTapEnabled(true)
            setHighlightPerDragEnabled(true)

            // The marker takes its text from updateContent, which the value-selected listener
            // calls before the chart draws the highlight.
            val mv = TrendMarkerView(context, ResourceIdsLayout.trendMarker)
            mv.setChartView(this)
            marker = mv

            setOnChartGestureListener(ChartGestureListener(this))
            setOnChartValueSelectedListener(ChartValueSelectedListener(this, this@TrendChartView))

            legend.apply {
                setEnabled(true)
                setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER)
                setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
                setOrientation(Legend.LegendOrientation.HORIZONTAL)
                setForm(Legend.LegendForm.LINE)
                setTextColor(Color.parseColor("#FFEBC8"))
                
                setTextSize(12f)
                
                setXOffset(0f)
                setYOffset(5f)
            }

            xAxis.apply {
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setTextColor(Color.parseColor("#97BCB8"))
                
                setDrawGridLines(false)
                setDrawAxisLine(false)

                // Forcing exactly two labels places them at the axis minimum and maximum, the only
                // two positions DateAxisFormatter labels.
                setLabelCount(2, true)
                
                setAvoidFirstLastClipping(true)
            }

            axisLeft.apply {
                setTextColor(Color.parseColor("#97BCB8"))
                
                setDrawGridLines(false)
                setDrawAxisLine(false)

                setDrawZeroLine(false)

                // Three forced labels fall on the minimum, the midpoint and the maximum, matching
                // the three cases of RangeAxisFormatter.
                setLabelCount(3, true)
                
                setSpaceTop(15f)

                setSpaceBottom(30f)
                
                setXOffset(15f)
                
                
                setValueFormatter(PercentAxisFormatter())
            }

            axisRight.setEnabled(false)
        }
    }

    /**
     * Two decimals in the default locale, so the decimal separator follows the device setting.
     */
    class PercentAxisFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return String.format("%.2f", value)
        }
    }

    /**
     * Labels only values within 0.01 of the minimum, the maximum or their midpoint, and blanks all
     * others. With bounds 1.98 and 2.42 the labels read 1.98, 2.20 and 2.42. When the bounds are
     * closer than 0.01, the first matching case wins, checked in the order min, max, midpoint.
     */
    class RangeAxisFormatter(private val min: Double, private val max: Double) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val tolerance = 0.01
            
            return when {
                abs(value - min) < tolerance -> String.format("%.2f", min)
                abs(value - max) < tolerance -> String.format("%.2f", max)
                abs(value - (min + max) / 2) < tolerance -> String.format("%.2f", (min + max) / 2)
                else -> ""
            }
        }
    }

    /**
     * Labels x within 0.1 of 0 with the first date and x near endX with the last date, and leaves
     * the rest blank. With a single date endX is 0, so the start case matches first. A null date
     * or any formatting error gives an empty label.
     */
    class DateAxisFormatter(
        private val startDate: Date?,
        private val endX: Float,
        private val endDate: Date?,
        private val view: TrendChartView
    ) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return try {
                val tolerance = 0.1f
                
                when {
                    abs(value - 0f) < tolerance -> {
                        startDate?.let { view.slashDateFormat.format(it) } ?: ""
                    }

                    abs(value - endX) < tolerance -> {
                        endDate?.let { view.slashDateFormat.format(it) } ?: ""
                    }
                    else -> ""
                }
            } catch (e: Exception) {
                ""
            }
        }
    }

    /**
     * Orders entries by ascending x, the order the chart's entry lookup by x expects.
     */
    internal class IndexComparator : Comparator<Entry> {
        override fun compare(a: Entry, b: Entry): Int {
            return compareValues(a.x, b.x)
        }
    }

    /**
     * Clearing the highlight first stops an old marker from pointing at an x index that may stand
     * for a different date in the new data.
     */
    fun setTrendData(trendData: DirectPasteMarketTrendBean) {
        lineChart.highlightValues(null)
        
        val dataList = trendData.dataList
        if (dataList.isNullOrEmpty()) {
            clearChart()
            return
        }

        // Only the current term is drawn, so a term change needs another call with the data.
        val currentTermData = dataList.filter { it.term == getCurrentTerm() }
        if (currentTermData.isEmpty()) {
            clearChart()
            return
        }

        // Distinct dates in ascending order, as yyyy-MM-dd strings sort by date. The position in
        // this list becomes the x value.
        val dates = currentTermData.mapNotNull { it.date }.toSet().toList().sorted()
        if (dates.isEmpty()) {
            clearChart()
            return
        }
        
        // Undated items are grouped under the empty key, which termAt skips.
        itemsByDate = currentTermData.groupBy { it.date ?: "" }

        val discTypData = currentTermData.groupBy { it.discTyp ?: "" }
        // Disc types outside DISC_TYP_ORDER, including a null type mapped to the empty string, get
        // no line.
        val orderedDiscTypes = DISC_TYP_ORDER.filter { discTypData.containsKey(it) }
        
        if (orderedDiscTypes.isEmpty()) {
            clearChart()
            return
        }

        // Dates are read as yyyy-MM-dd. The earliest and latest dates become the x axis end
        // labels.
        val startDate = isoDateFormat.parse(dates.first())
        val endDate = isoDateFormat.parse(dates.last())

        // The range spans every priced item of the term, whether or not it is drawn; with no
        // prices both ends are 0.0.
        val allPrices = currentTermData.mapNotNull { it.prc }
        val maxPrice = allPrices.maxOrNull() ?: 0.0
        val minPrice = allPrices.minOrNull() ?: 0.0
        
        // Widen the price range by 5% below and above
        val range = maxPrice - minPrice
        // For prices from 2.00 to 2.40 the range is 0.40 and the padding 0.02, so the axis runs
        // from 1.98 to 2.42.
        val padding = range * 0.05
        
        val expandedMin = minPrice - padding
        val expandedMax = maxPrice + padding

        val leftAxis = lineChart.getAxisLeft()
        leftAxis.setAxisMinimum(expandedMin.toFloat())
        leftAxis.setAxisMaximum(expandedMax.toFloat())
        // A new formatter is needed each time because the labelled positions are the new bounds.
        leftAxis.setValueFormatter(RangeAxisFormatter(expandedMin, expandedMax))

        val lineData = LineData()
        
        for (discTyp in orderedDiscTypes) {
            val discTypItems = discTypData[discTyp] ?: continue
            
            // Items whose date is missing or unknown get no point
            val points = discTypItems.mapNotNull { item ->
                val date = item.date
                // A null date gives -1, so the item yields no point.
                val xIndex = if (date != null) dates.indexOf(date) else -1
                if (xIndex != -1) {
                    Entry(xIndex.toFloat(), item.prc?.toFloat() ?: 0f)
                } else {
                    null
                }
            }.sortedWith(IndexComparator())

            if (points.isNotEmpty()) {
                val colorResId = DISC_TYP_COLOR_MAP[discTyp] ?: ColorIds.secondaryText
                
                // The legend label joins the disc type and the term, the same text the marker rows
                // use.
                val dataSet = LineDataSet(points, discTyp + getCurrentTerm()).apply {
                    setColor(ContextCompat.getColor(context, colorResId))
                    setLineWidth(1.5f)
                    
                    setDrawCircles(false)
                    setDrawValues(false)
                    
                    setMode(LineDataSet.Mode.LINEAR)

                    setHighlightEnabled(true)
                    setHighlightLineWidth(1.0f)
                    setDrawVerticalHighlightIndicator(true)
                    setDrawHorizontalHighlightIndicator(false)

                    setHighLightColor(Color.parseColor("#FFEBC8"))
                }
                
                lineData.addDataSet(dataSet)
            }
        }

        lineChart.setData(lineData)

        // The last date index, so n dates span x from 0 to n-1. One date gives 0, making both axis
        // ends 0.
        val maxX = (dates.size - 1).toFloat()
        val xAxis = lineChart.xAxis
        xAxis.setAxisMinimum(0f)
        xAxis.setAxisMaximum(maxX)
        xAxis.setValueFormatter(DateAxisFormatter(startDate, maxX, endDate, this))
        
        // clearChart restores this text.
        lineChart.setNoDataText("")
        
        lineChart.invalidate()
    }

    /**
     * Removes the data, then restores the empty-state text and colour that setTrendData cleared.
     */
    fun clearChart() {
        lineChart.clear()
        lineChart.setNoDataText("暂无数据")
        lineChart.setNoDataTextColor(Color.parseColor("#97BCB8"))
        lineChart.invalidate()
    }

    /**
     * Called only for tab taps that change the term, never for selectTerm.
     */
    fun setOnTermChangeListener(listener: (String) -> Unit) {
        this.termChangeListener = listener
    }

    // Keeps the parent from intercepting touches while a chart gesture is running
    internal class ChartGestureListener(
        private val chart: LineChart
    ) : OnChartGestureListener {
        /**
         * Stops a scrolling parent from taking over a drag that is moving the highlight.
         * onChartGestureEnd releases it.
         */
        override fun onChartGestureStart(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {
            (chart.parent)?.requestDisallowInterceptTouchEvent(true)
        }

        override fun onChartGestureEnd(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {
            (chart.parent)?.requestDisallowInterceptTouchEvent(false)
        }

        override fun onChartLongPressed(me: MotionEvent?) {}
        override fun onChartDoubleTapped(event: MotionEvent?) {}
        override fun onChartFling(event: MotionEvent?, event2: MotionEvent?, x: Float, y: Float) {}
        override fun onChartScale(event: MotionEvent?, x: Float, y: Float) {}
        override fun onChartTranslate(event: MotionEvent?, x: Float, y: Float) {}
        override fun onChartSingleTapped(event: MotionEvent?) {}
    }

    /**
     * Fills the marker for the tapped x. The marker does not override refreshContent, so what this
     * listener writes is what the marker shows.
     */
    internal class ChartValueSelectedListener(
        private val chart: LineChart,
        private val view: TrendChartView
    ) : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
            if (chart.getData() == null || chart.getData().getDataSets() == null || chart.getData().getDataSets().isEmpty() || e == null || h == null) {
                return
            }
            
            try {
                val xIndex = e.x
                // termAt returns the date string for the x index.
                val date = view.termAt(xIndex)
                
                if (date != null) {
                    val itemsForDate = view.itemsByDate[date]
                    
                    val markerView = chart.getMarker()
                    if (markerView is TrendMarkerView) {
                        markerView.updateContent(date, view.getCurrentTerm(), itemsForDate)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onNothingSelected() {}
    }

    /**
     * Maps an x value back to its date. The non-empty sorted keys of itemsByDate are the same
     * distinct dates, in the same order, that setTrendData used as x indices. x is rounded and
     * clamped: with 5 dates, 2.4 gives index 2, -1 gives 0 and 9 gives 4.
     */
    fun termAt(x: Float): String? {
        val dates = itemsByDate.keys.filter { it.isNotEmpty() }.sorted()
        if (dates.isEmpty()) return null

        val index = round(x).toInt().coerceIn(0, dates.size - 1)
        return dates.getOrNull(index)
    }

    /**
     * An inner class, so it reads the outer date formats and colour map.
     */
    inner class TrendMarkerView(context: Context, layoutResource: Int) :
        MarkerView(context, layoutResource) {
        
        private val dateView: TextView = findViewById(ResourceIds2.markerDate)
        private val legendLayout: LinearLayout = findViewById(ResourceIds2.markerItems)

        /**
         * Centres the marker on the point horizontally and places its bottom edge at the point.
         */
        override fun getOffset(): MPPointF {
            return MPPointF(-(width / 2f), -height.toFloat())
        }

        /**
         * Shows the date in slash form and falls back to the raw string when parsing fails. It
         * then rebuilds one row per priced disc type for that date.
         */
        fun updateContent(date: String, term: String, items: List<TrendDataItem>?) {
            try {
                val dateObj = isoDateFormat.parse(date)
                if (dateObj != null) {
                    dateView.text = slashDateFormat.format(dateObj)
                } else {
                    dateView.text = date
                }
            } catch (e: Exception) {
                try {
                    dateView.text = date
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }

            try {
                legendLayout.removeAllViews()
                
                // Types missing from the order get index -1 and sort first, but the colour check
                // below drops them, since only listed types have colours.
                items?.sortedWith(DiscTypOrderComparator(this@TrendChartView))
                    ?.forEach { item ->
                        val colorResId = DISC_TYP_COLOR_MAP[item.discTyp]
                        if (colorResId != null) {
                            val labelName = "${item.discTyp}$term"
                            addLegendRow(
                                legendLayout,
                                labelName,
                                NumberFormats.formatDecimal(item.prc, 2),
                                ContextCompat.getColor(context, colorResId)
                            )
                        }
                    }

                // The rows just added change the marker's size, so it is measured and laid out
                // again; getOffset reads the resulting width and height.
                measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                layout(0, 0, measuredWidth, measuredHeight)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Adds one row to the marker: a 6dp coloured dot, then "name: value" text.
         */
        private fun addLegendRow(
            container: LinearLayout,
            name: String,
            value: String,
            color: Int
        ) {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, dpToPx(2), 0, dpToPx(2))
            }

            View(context).apply {
                layoutParams = RelativeLayout.LayoutParams(dpToPx(6), dpToPx(6)).apply {
                    marginEnd = dpToPx(4)
                }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                }
                row.addView(this)
            }

            TextView(context).apply {
                text = "$name: $value"
                setTextColor(ContextCompat.getColor(context, ColorIds.markerText))
                setTextSize(11f)
                row.addView(this)
            }

            container.addView(row)
        }

        /**
         * Truncates toward zero; 2dp at density 2.625 gives 5px.
         */
        private fun dpToPx(dp: Int): Int {
            return (dp * resources.displayMetrics.density).toInt()
        }
    }

    /**
     * Holds the fixed term list and the current term, which only trySetTerm can change. The result
     * is false for an unknown term and true for a known one, whether or not it changed.
     */
    internal class TermState {
        companion object {
            private val TERMS = listOf("1M", "2M", "3M", "4M", "5M", "6M")

            fun getTerms(): List<String> = TERMS
        }

        var currentTerm: String = "1M"
            private set

        fun trySetTerm(term: String, notify: Boolean, onChange: (String) -> Unit): Boolean {
            if (!TERMS.contains(term)) return false
            if (currentTerm == term) return true

            currentTerm = term
            if (notify) onChange(term)
            return true
        }
    }

    /**
     * Orders items by their disc type's position in DISC_TYP_ORDER. Unlisted types get -1 and sort
     * first, and the stable sort keeps equal items in input order.
     */
    internal class DiscTypOrderComparator(private val chart: TrendChartView) :
        Comparator<TrendDataItem> {
        override fun compare(a: TrendDataItem, b: TrendDataItem): Int {
            val ia = chart.DISC_TYP_ORDER.indexOf(a.discTyp ?: "")
            val ib = chart.DISC_TYP_ORDER.indexOf(b.discTyp ?: "")
            return compareValues(ia, ib)
        }
    }
}

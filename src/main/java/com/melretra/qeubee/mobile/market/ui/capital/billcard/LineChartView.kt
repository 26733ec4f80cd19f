/*
 * Wraps an MPAndroidChart LineChart, inflated from a layout, as a single-series line chart without
 * axes, legend, description or zoom. Dragging moves the vertical highlight line. Value-selection
 * events are forwarded to an optional ValueSelectedListener, and the start of each chart gesture
 * clears the highlight and reports that nothing is selected. setChartData builds the data set, can
 * highlight the last point after a short delay, and sizes the chart container. clearChart empties
 * the chart and shows an empty-data text.
 */
package com.melretra.qeubee.mobile.market.ui.capital.billcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.keyboard.getColorFromApp
import app.keyboard.getStringFromApp
import app.quote.DotMarkerView
import chart.resources.ColorRes
import chart.resources.DimenRes
import chart.resources.IdRes
import chart.resources.LayoutRes
import chart.resources.StringRes
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.log.Logger
import view.touch.setTouchStateListener

/**
 * 折线图视图，支持高亮选中点
 */
class LineChartView : LinearLayout {
    private lateinit var llChartContainer: LinearLayout
    private lateinit var lineChart: LineChart
    /**
     * This is null until setOnValueSelectedListener is called, and every callback skips it while
     * null.
     */
    private var listener: ValueSelectedListener? = null

    /**
     * This is the only constructor, so the view must be created with an AttributeSet, for example
     * from layout XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        orientation = VERTICAL

        initChart()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A ViewGroup clears the disallow-intercept flag when a new down event arrives, so setting
        // it here keeps it in force for the moves that follow in the same gesture.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }


    private fun initChart() {
        val view = LayoutInflater.from(context).inflate(LayoutRes.view_new_bill_chart_line, this, false)
        llChartContainer = view.findViewById(IdRes.ll_new_bill_chart_line_container)
        lineChart = view.findViewById(IdRes.lc_new_bill_chart_line)
        addView(view)

        lineChart.apply {
            isEnabled = true
            xAxis.isEnabled = false
            axisLeft.isEnabled = false
            axisRight.isEnabled = false
            setTouchEnabled(true)
            setScaleEnabled(false)
            isDragEnabled = true
            setPinchZoom(false)
            legend.isEnabled = false
            description.isEnabled = false
            setExtraOffsets(0f, 0f, 0f, 0f)
            // The no-data text starts empty; clearChart later replaces it with the empty_data
            // string.
            setNoDataText("")
            setNoDataTextColor(getColorFromApp(ColorRes.color_secondary_text))
            // The info paint draws the no-data text, so this sets that text's size.
            getPaint(Chart.PAINT_INFO).textSize = resources.getDimension(DimenRes.chart_info_text_size)
            // This asks ancestor views not to intercept touches. dispatchTouchEvent repeats the
            // request on every touch down, so a drag on the chart moves the highlight instead of
            // scrolling the parent.
            requestDisallowInterceptTouchEvent(true)
            marker = DotMarkerView(context)
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {
                    Logger.logInfo("onNothingSelected...")
                    listener?.onNothingSelected()
                }

                override fun onValueSelected(entry: Entry, h: Highlight) {
                    listener?.onValueSelected(entry, h)
                }

            })
            onChartGestureListener = object : OnChartGestureListener {
                override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
                    // Posting defers the clear until the current touch event has been handled.
                    // highlightValue with a single argument does not call the selection listener,
                    // so onNothingSelected is reported by hand.
                    lineChart.post {
                        lineChart.highlightValue(null)
                        listener?.onNothingSelected()
                    }
                }

                override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
                }

                override fun onChartLongPressed(me: MotionEvent?) {

                }

                override fun onChartDoubleTapped(me: MotionEvent?) {

                }

                override fun onChartSingleTapped(me: MotionEvent?) {

                }

                override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {

                }

                override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {

                }

                override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

                }

            }
            setTouchStateListener()
        }
    }

    /**
     * Removes the data and any highlight, then redraws so that the empty_data text appears in
     * place of the line.
     */
    fun clearChart() {
        lineChart.apply {
            clear()
            highlightValues(null)
            setNoDataText(getStringFromApp(StringRes.empty_data))
            invalidate()
        }
    }

    /**
     * Null or empty data does nothing, so the previous chart stays on screen. lineColor is a color
     * resource id, and fillBg is a drawable resource id, where 0 means no fill.
     */
    fun setChartData(data: List<Entry>?, chartWidth: Int, needHv: Boolean, refreshCur: Boolean, lineColor: Int, fillBg: Int) {
        if (!data.isNullOrEmpty()) {
            LineDataSet(data, "").apply {
                lineWidth = 1f
                color = this@LineChartView.resources.getColor(lineColor, null)
                if (fillBg != 0) {
                    setDrawFilled(true)
                    fillDrawable = ResourcesCompat.getDrawable(this@LineChartView.resources, fillBg, null)
                }
                lineChart.setBackgroundColor(this@LineChartView.resources.getColor(ColorRes.main_ground, null))
                setDrawValues(false)
                cubicIntensity = 0.05f
                setDrawCircles(false)
                isHighlightEnabled = true
                highLightColor = this@LineChartView.resources.getColor(ColorRes.color_secondary_text, null)
                highlightLineWidth = 2f
                setDrawHorizontalHighlightIndicator(false)
                setDrawVerticalHighlightIndicator(true)
            }.run {
                val lineData = LineData(this)
                lineChart.data = lineData

                // needHv highlights the last entry. Otherwise refreshCur true keeps the current
                // highlight, and both false clears it. For example, with needHv false and
                // refreshCur true, a data refresh keeps the user's selected point.
                if (needHv) {
                    val highlightValue = data.last()
                    // The highlight runs 100 ms later on the UI thread, after this method has
                    // returned.
                    lineChart.postDelayed({
                        highlightPoint(this, highlightValue)
                    }, 100)
                } else if (!refreshCur) {
                    lineChart.highlightValues(null)
                }

            }

            // The container width becomes chartWidth, which is either MATCH_PARENT or a pixel
            // width. Reassigning layoutParams requests a new layout.
            llChartContainer.layoutParams.apply {
                width = if (chartWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    chartWidth
                }
            }.run { llChartContainer.layoutParams = this }
            llChartContainer.invalidate()
            lineChart.invalidate()
        }
    }

    private fun highlightPoint(dataSet: LineDataSet, highlightItem: Entry) {
        // The transformer turns the entry's chart values into screen pixels, and the Highlight
        // needs those pixels to place the line and the marker.
        val pixels = lineChart.getTransformer(dataSet.axisDependency)
                .getPixelForValues(highlightItem.x, highlightItem.y)
        // Data-set index 0 is used because the LineData holds one set. Passing true calls the
        // selection listener, so ValueSelectedListener.onValueSelected fires for this point.
        lineChart.highlightValue(Highlight(highlightItem.x, highlightItem.y,
                pixels.x.toFloat(), pixels.y.toFloat(), 0, dataSet.axisDependency), true)
    }

    /**
     * The cast relies on initChart having set a DotMarkerView as the marker.
     */
    fun setMarkerPaintColor(colorId: Int) {
        (lineChart.marker as DotMarkerView).setPaintColor(colorId)
    }

    interface ValueSelectedListener {
        fun onValueSelected(e: Entry?, h: Highlight)
        fun onNothingSelected()
    }

    fun setOnValueSelectedListener(listener: ValueSelectedListener) {
        this.listener = listener
    }
}

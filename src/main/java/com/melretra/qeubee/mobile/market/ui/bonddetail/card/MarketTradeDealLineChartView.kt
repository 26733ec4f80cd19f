/*
 * A LinearLayout that inflates a layout holding an MPAndroidChart LineChart, sets the chart up as
 * a bare line with no labels, legend or zoom, and passes touches through to it. setChartData
 * builds one LineDataSet. It can also install a renderer that draws a dashed vertical line, a dot
 * and two text labels at a given data point. When a point is selected, its entry index goes to the
 * registered OnValueSelectedListener, and the external view given to setLine is moved over the
 * highlight's x. On release, the listener gets -1 and the highlight is cleared.
 * onInterceptTouchEvent and onTouchEvent together keep ancestor containers from stealing drags
 * that start on the chart.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.melretra.qeubee.mobile.market.R
import chart.ValueMarkerView
import feature.FeatureToggle
import v6.DensityUtils

/**
 * The constructor takes a non-null AttributeSet, so the view can only be created where one is
 * supplied, such as layout inflation.
 */
class MarketTradeDealLineChartView(
    context: Context,
    attributeSet: AttributeSet,
) : LinearLayout(context, attributeSet) {

    /**
     * Assigned in initView, which runs from init, so every public method can use it.
     */
    private lateinit var lc: LineChart
    private lateinit var llChartContainer: LinearLayout

    private val ctx = context
    /**
     * Null until setLine is called; while it is null, setLinePosition does nothing.
     */
    private var line: View? = null
    private var listener: OnValueSelectedListener? = null
    /**
     * Added to 140 before the dp conversion in setLinePosition.
     */
    private var extraHeight = 0f

    init {
        orientation = VERTICAL
        initView()
    }

    private fun initView() {
        // Inflated with attachToRoot false and then added with addView, so the inflated root
        // becomes a child of this layout.
        val contentView =
            LayoutInflater.from(ctx).inflate(com.melretra.qeubee.mobile.market.R.layout.market_item_trade_deal_line_chart, this, false)
        llChartContainer = contentView.findViewById(com.melretra.qeubee.mobile.market.R.id.llChartContainer)
        lc = contentView.findViewById(com.melretra.qeubee.mobile.market.R.id.lineChart)
        addView(contentView)
        lc.setEnabled(true)
        lc.xAxis.apply {
            setEnabled(true)
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(false)
        }
        lc.axisLeft.setEnabled(false)
        lc.axisRight.setEnabled(false)
        lc.setTouchEnabled(true)
        lc.setScaleEnabled(false)
        lc.setDragEnabled(true)
        lc.setPinchZoom(false)
        lc.legend.setEnabled(false)
        lc.description.setEnabled(false)
        lc.setNoDataText("暂无数据")
        // Extra offsets of 12 on the left and right only; top and bottom stay zero.
        lc.setExtraOffsets(DensityUtils.dp(12f).toFloat(), 0f, DensityUtils.dp(12f).toFloat(), 0f)
        lc.requestDisallowInterceptTouchEvent(true)
        lc.setMarker(ValueMarkerView(ctx))
        // Returning false lets the chart go on handling the event. On up or cancel, -1 is reported
        // at once and the highlight is cleared 1000 ms later.
        lc.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                listener?.onValueSelected(-1)
                postDelayed({
                    lc.highlightValue(null)
                    lc.invalidate()
                }, 1000)
            }
            return@setOnTouchListener false
        }
        lc.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // The loop finds the data set whose index matches the highlight and takes the entry's
            // position inside it. With the single set from setChartData, the third entry gives 2.
            // If no set matches, index stays 0.
            override fun onValueSelected(e: Entry, h: Highlight) {
                var index = 0
                lc.lineData.run {
                    for (i in 0 until this.dataSetCount) {
                        if (h.dataSetIndex == i) {
                            val set = this.getDataSetByIndex(i)
                            index = set.getEntryIndex(e)
                        }
                    }
                }
                listener?.onValueSelected(index)
                // xPx is the highlight's pixel x in chart coordinates; setLinePosition turns it
                // into a margin for the external line.
                setLinePosition(h.xPx)
            }

            // Only hides the line; the listener is not told here.
            override fun onNothingSelected() {
                line?.setVisibility(View.GONE)
            }
        })
    }

    /**
     * Location and raw coordinates are both screen-based. The rect is widened on each side, e.g.
     * with location x 100, width 300 and dp(15)=45, dp(30)=90: left = 55 and right = 55+300+90 =
     * 445, so 45 beyond each edge.
     */
    private fun isInChart(rawX: Float, rawY: Float): Boolean {
        val location = IntArray(2)
        lc.getLocationOnScreen(location)

        val chartRect = Rect()
        chartRect.left = location[0] - DensityUtils.dp(15f)
        chartRect.right = chartRect.left + lc.width + DensityUtils.dp(30f)
        chartRect.top = location[1]
        chartRect.bottom = chartRect.top + lc.height

        return chartRect.contains(rawX.toInt(), rawY.toInt())
    }

    //extraHeight 额外的高度
    fun setLine(line: View, extraHeight: Float) {
        this.line = line
        this.extraHeight = extraHeight
    }

    /**
     * Walks every ancestor, not just the direct parent, so nested scrolling containers all get the
     * same request.
     */
    private fun requestParentsDisallowIntercept(disallow: Boolean) {
        var v = parent
        while (v != null) {
            v.requestDisallowInterceptTouchEvent(disallow)
            v = v.parent
        }
    }

    /**
     * Null or empty data does nothing, so the previous chart content stays. lineColor and fillBg
     * are resource ids, and fillBg 0 skips the fill. A negative limitLineX skips the custom
     * renderer, and limitLineY is in data units.
     */
    fun setChartData(
        data: List<Entry>?,
        lineColor: Int = R.color.market_chart_line,
        fillBg: Int = R.drawable.market_chart_fill_bg,
        limitLineX: Float = -1f,
        limitLineY: Float = -1f,
        isHistory: Boolean = true,
    ) {
        if (!data.isNullOrEmpty()) {
            val marker = lc.marker
            // isHistory is passed on only when the marker is the ValueMarkerView set in initView.
            if (marker is ValueMarkerView) {
                marker.history = isHistory
            }

            val set1 = LineDataSet(data, "")
            set1.mode = LineDataSet.Mode.LINEAR
            set1.lineWidth = 1f
            set1.color = resources.getColor(lineColor, null)
            if (fillBg != 0) {
                set1.setDrawFilled(true)
                set1.fillDrawable = ResourcesCompat.getDrawable(resources, fillBg, null)
            }
            lc.setBackgroundColor(resources.getColor(R.color.market_chart_bg, null))
            // Clears any current highlight before the new data set is attached.
            lc.highlightValue(null)
            set1.setDrawValues(false)
            set1.setCubicIntensity(0.05f)
            set1.setDrawCircles(false)
            set1.isHighlightEnabled = true
            set1.setHighLightColor(resources.getColor(R.color.market_chart_highlight, null))
            set1.setHighlightLineWidth(1f)
            // Dash pattern of 10 on and 5 off, with phase 0.
            set1.enableDashedHighlightLine(10f, 5f, 0f)
            set1.setDrawVerticalHighlightIndicator(true)
            set1.setDrawHorizontalHighlightIndicator(false)

            val lineData = LineData(set1)

            lc.data = lineData

            // The renderer is replaced on every call. The custom one is used only when limitLineX
            // is non-negative and the toggle is enabled; otherwise a plain LineChartRenderer goes
            // back in, so an earlier marker does not carry over.
            if (limitLineX >= 0f && FeatureToggle.MarketV5RecommendBond.isEnabled) {
                //圈圈
                val circlePaint = Paint().apply {
                    color = resources.getColor(R.color.market_chart_line, null)
                    style = Paint.Style.FILL
                    isAntiAlias = true
                }
                //内容描述
                val descriptionPaint = Paint().apply {
                    color = resources.getColor(R.color.market_chart_text, null)
                    textSize = DensityUtils.dp(10f).toFloat()
                    isAntiAlias = true
                    textAlign = Paint.Align.CENTER
                }
                //时间
                val timePaint = Paint().apply {
                    color = resources.getColor(R.color.market_chart_text, null)
                    textSize = DensityUtils.dp(10f).toFloat()
                    isAntiAlias = true
                    textAlign = Paint.Align.CENTER
                }
                //虚线
                lc.setRenderer(object :
                    LineChartRenderer(lc, lc.animator, lc.viewPortHandler) {//父类是 LineChartRenderer 类
                    // drawExtras runs on each draw pass, after the line itself; super runs first
                    // so the default extras stay underneath.
                    override fun drawExtras(c: Canvas) {//LineChartRenderer 类也是继承自这个方法
                        super.drawExtras(c)
                        // 划线的时候，limitX和limitY都传的是实际的值，转为绘制的坐标点，进行绘制
                        if (limitLineX < 0) {
                            return
                        }
                        // The left axis transformer maps data values to pixels even though that
                        // axis is hidden; pts is converted in place.
                        val trans = lc.getTransformer(YAxis.AxisDependency.LEFT)
                        val pts = floatArrayOf(limitLineX, limitLineY)
                        trans.pointValuesToPixel(pts)
                        val x = pts[0]
                        val y = pts[1]

                        Paint().apply {
                            color = Color.parseColor("#97BCB8")
                            strokeWidth = 1f
                            style = Paint.Style.STROKE
                            pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
                            isAntiAlias = true
                        }.let { paint ->
                            val startY = lc.viewPortHandler.contentTop() + DensityUtils.dp(6f)
                            val endY = lc.viewPortHandler.contentBottom() - DensityUtils.dp(12f)
                            c.drawLine(x, startY, x, endY, paint)
                        }
                        c.drawCircle(x, y, DensityUtils.dp(4f).toFloat(), circlePaint)
                        // The label is the Float's toString, e.g. 3.25f gives "3.25", centered at
                        // x near the content top; the second text sits at the content bottom.
                        c.drawText(limitLineY.toString(), x, lc.viewPortHandler.contentTop() + DensityUtils.dp(2f), descriptionPaint)
                        c.drawText("15:15", x, lc.viewPortHandler.contentBottom(), timePaint)
                    }
                })
            } else {
                lc.setRenderer(LineChartRenderer(lc, lc.animator, lc.viewPortHandler))
            }
            // The container width is reset to MATCH_PARENT on every call.
            val layoutParams = llChartContainer.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            llChartContainer.layoutParams = layoutParams
            llChartContainer.invalidate()
            lc.invalidate()
        }
    }

    private fun setLinePosition(xPxInChart: Float) {
        val line = this.line ?: return
        // The line must already be attached to a View parent, and its layoutParams must be
        // MarginLayoutParams, or the casts fail.
        val parentView = line.parent as View

        val lineLoc = IntArray(2)
        val parentViewLoc = IntArray(2)
        lc.getLocationInWindow(lineLoc)
        parentView.getLocationInWindow(parentViewLoc)

        val totalLineCenterX = (lineLoc[0] + xPxInChart) - parentViewLoc[0]

        val layoutParams = line.layoutParams as MarginLayoutParams

        layoutParams.leftMargin = (totalLineCenterX - line.width / 2).toInt()
        layoutParams.topMargin = DensityUtils.dp(18f)
        // Example: extraHeight 20 gives dp(160).
        layoutParams.height = DensityUtils.dp(140 + extraHeight)
        line.layoutParams = layoutParams
        line.visibility = View.VISIBLE
    }

    // -----------------------------
    // 拦截策略：
    // 仅当事件落在 lc 所在区域内才拦截，并在 ACTION_UP/CANCEL 时放行父容器，
    // 避免拖拽图表后连带父容器一起滚动。
    // -----------------------------
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = isInChart(event.rawX, event.rawY)

    /**
     * Every branch passes the event to lc and returns lc's result. A DOWN inside the rect also
     * blocks interception in every ancestor first.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean =
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isInChart(event.rawX, event.rawY)) {
                    requestParentsDisallowIntercept(true)
                    lc.onTouchEvent(event)
                } else {
                    lc.onTouchEvent(event)
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> {
                // Clears the highlight at once, hides the line, releases the ancestors and reports
                // -1 before forwarding the event.
                lc.highlightValue(null)
                line?.visibility = GONE
                requestParentsDisallowIntercept(false)
                listener?.onValueSelected(-1)
                lc.onTouchEvent(event)
            }

            else -> lc.onTouchEvent(event)
        }

    fun setOnValueSelectedListener(listener: OnValueSelectedListener) {
        this.listener = listener
    }

    /**
     * A fun interface, so a lambda can be passed. The index is the entry's position in its data
     * set, or -1 when the touch ends.
     */
    fun interface OnValueSelectedListener {
        fun onValueSelected(index: Int)
    }
}

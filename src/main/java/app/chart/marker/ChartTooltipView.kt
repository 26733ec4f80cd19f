/*
 * Draws a chart tooltip with an x label and legend rows that show each line's value at the
 * highlighted x. Callers first pass the full lines to setOriginalLines. On each highlight,
 * refreshContent finds each line's entry at that x, updates the adapter rows and measures again.
 * The view has no parent, so remeasure measures and lays it out by hand to give draw and the
 * offset math a real size. The bubble is centered vertically on the chart and horizontally on the
 * point, and kept inside the content area.
 */
package app.chart.marker

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chart.legend.LineLegendAdapter
import app.chart3.LineChartBean
import app.ui.LayoutIds
import app.ui.ViewIds
import com.github.mikephil.charting.utils.MPPointF
import com.melretra.qeubee.ui.chart.RealtimeLineChartView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import java.lang.ref.WeakReference

class ChartTooltipView(
    context: Context, chartView: RealtimeLineChartView? = null, attrs: AttributeSet? = null
) : MarkerView(context, LayoutIds.layoutChartTooltip) {

    val valueText = findViewById<TextView>(ViewIds.valueText)
    val linesList = findViewById<RecyclerView>(ViewIds.linesList)
    /**
     * Held weakly so the tooltip does not keep the chart alive; a null or cleared reference leaves
     * the label text unchanged.
     */
    val chartViewRef = chartView?.let { WeakReference(it) }
    val adapter = LineLegendAdapter()
    private var originalLines = emptyList<LineChartBean>()
    /**
     * Height saved by remeasure and used to center the bubble vertically.
     */
    private var measuredHeight = 0

    init {
        linesList.layoutManager = LinearLayoutManager(context)
        linesList.adapter = adapter
        linesList.isNestedScrollingEnabled = false
        // Measured once here so the first draw already has a size.
        remeasure()
    }

    /**
     * Draws the inflated root at the point plus the offset, with save and restore so the
     * translation does not carry into later chart drawing.
     */
    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)

        canvas.save()
        // translate to the correct position and draw
        canvas.translate(posX + offset.x, posY + offset.y)
        getChildAt(0)?.draw(canvas)
        canvas.restore()
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e == null) return
        val entryX = e.x

        // A line with no entry at exactly this x, matched by float equality, keeps its stored bean
        // unchanged.
        val lines = originalLines.map { line ->
            // 找到与entryX匹配的条目
            line.entries.find { it.x == entryX }?.let { entry -> line.copy(latestValue = entry.y.toDouble()) }
                ?: line
        }
        chartViewRef?.get()?.let { chartView ->
            valueText.text = chartView.getLabel(entryX)
        }
        // Rows are updated in place by index with the "update_value" payload, so the line order
        // must match what setOriginalLines gave the adapter.
        lines.forEachIndexed { index, line ->
            adapter.updateItem(index, line, "update_value")
        }
        // New values can change the row sizes, so the view is measured again before the next draw.
        remeasure()
    }

    override fun getOffset() = MPPointF(0f, 0f)

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        // With no chart attached, the tooltip is drawn at the point with no offset.
        val chartView = getChartView() ?: return MPPointF(0f, 0f)

        val bubbleHeight = measuredHeight.toFloat()
        val bubbleWidth = width.toFloat()

        // Example: chart height 400, posY 100 and bubble height 80 give offsetY 60, so the top
        // lands at 160 and the bubble's center sits at 200, mid-chart.
        val offsetY = chartView.height / 2f - posY - bubbleHeight / 2f
        val offsetX = -bubbleWidth / 2f

        // 获取可绘制区域的左右边界
        val minX = chartView.viewPortHandler.contentLeft()
        val maxX = chartView.viewPortHandler.contentRight()

        // 检查左边界
        var finalX = offsetX
        if (posX + finalX < minX) {
            finalX = minX - posX
        }
        // 检查右边界
        if (posX + finalX + bubbleWidth > maxX) {
            // Checked after the left bound, so a bubble wider than the content area is aligned to
            // the right edge.
            finalX = maxX - posX - bubbleWidth
        }
        return MPPointF(finalX, offsetY)
    }

    fun setOriginalLines(lines: List<LineChartBean>) {
        this.originalLines = lines
        adapter.setLines(lines)
        remeasure()
    }

    /**
     * This does not measure again, so the old size stays until the next remeasure.
     */
    fun clearOriginalLines() {
        adapter.clear()
        this.originalLines = emptyList()
    }

    fun remeasure() {
        // UNSPECIFIED lets the content take its natural size with no parent limit.
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        measuredHeight = getMeasuredHeight()
        layout(0, 0, measuredWidth, getMeasuredHeight());
    }
}

package app.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Y axis labels where a label on a limit line (the threshold) takes that line's colour; the other
 * labels keep the axis text colour.
 */
class ThresholdAxisRenderer(
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    transformer: Transformer
) : YAxisRenderer(viewPortHandler, yAxis, transformer) {

    override fun drawYLabels(c: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
        for (i in 0 until mYAxis.mEntryCount) {
            val threshold = mYAxis.limitLines.firstOrNull { it.limit == mYAxis.mEntries[i] }
            mAxisLabelPaint.color = threshold?.lineColor ?: mYAxis.textColor
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint)
        }
    }
}

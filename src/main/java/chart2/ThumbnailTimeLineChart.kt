/*
 * Draws a plain polyline with no axes or labels, scaled so the points fill the canvas.
 */
package chart2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel

/**
 * A thumbnail line of [data]: x runs over 0..[totalCount] across the width, y between the lowest
 * and highest point over the height.
 */
@Composable
fun ThumbnailTimeLineChart(data: List<LineDataModel>, lineColor: Color, totalCount: Int, modifier: Modifier = Modifier) {
    Canvas(modifier.fillMaxSize()) {
        if (data.isEmpty()) return@Canvas
        val minY = data.minOf { it.y }
        // A flat series gets span 1 so the division is defined, and every point then sits on the
        // bottom edge.
        val spanY = (data.maxOf { it.y } - minY).takeIf { it > 0f } ?: 1f
        // With no positive totalCount the largest x spans the width, at least 1; with totalCount
        // 240, x 120 lands at mid-width.
        val spanX = if (totalCount > 0) totalCount.toFloat() else data.maxOf { it.x }.coerceAtLeast(1f)
        val path = Path()
        data.forEachIndexed { index, point ->
            val offset = Offset(point.x / spanX * size.width, size.height - (point.y - minY) / spanY * size.height)
            if (index == 0) path.moveTo(offset.x, offset.y) else path.lineTo(offset.x, offset.y)
        }
        drawPath(path, lineColor, style = Stroke(width = 2f))
    }
}

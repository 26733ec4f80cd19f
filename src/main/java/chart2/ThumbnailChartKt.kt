/*
 * Draws a small time line chart with no axes, crosshair or legend, filling the box given by the
 * modifier. When there are no points, it shows an empty-state view in the same place.
 */
package chart2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme2.ThemeColors
import chart.view.DataEmptyView
import chart.view.ThumbnailLineChart
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartData
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.TimeChartConfig

/**
 * 缩略时间图表
 *
 * @param[modifier] 修饰符
 * @param[data] 数据
 * @param[color] 线条颜色
 * @param[configType] 图表配置类型
 */
@Composable
fun QThumbnailTimeLineChart(
    modifier: Modifier = Modifier,
    data: List<LineDataModel>,
    color: Color = ThemeColors.swatch50,
    configType: Int
) {
    // Returns before any remember call, so an empty list never builds chart data.
    if (data.isEmpty()) {
        DataEmptyView(modifier)
        return
    }

    // ChartData is rebuilt only when data changes, and the config only when chartData or
    // configType changes.
    val chartData = remember(data) {
        ChartData(data)
    }

    val config = remember(chartData, configType) {
        TimeChartConfig(
            showXAxis = false,
            showYAxis = false,
            showCrossLine = false,
            configType = configType,
            showLegend = false
        )
    }

    val lineColor = remember(color) { color }

    Box(modifier) {
        ThumbnailLineChart(
            Modifier.fillMaxSize(),
            chartData.lineData,
            config,
            lineColor
        )
    }
}

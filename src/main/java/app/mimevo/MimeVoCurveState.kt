package app.mimevo

import app.chart3.RealtimeLineChartData

/** The credit-spread card's curves, as [MimeVoBuilder] built them for the chart. */
data class MimeVoCurveState(private val chartData: RealtimeLineChartData) {
    fun toChartData(): RealtimeLineChartData = chartData
}

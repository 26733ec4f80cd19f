/*
 * Per-entry payload that ChartPointMarkerView reads: title, value and dot color.
 */
package app.chart.marker

data class ChartPointMarkerModel(
    val title: String,
    val value: String,
    val color: Int
)

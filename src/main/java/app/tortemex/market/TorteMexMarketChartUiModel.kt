/*
 * Chart input: entries, plus labels that their rounded x values index.
 */
package app.tortemex.market

import com.github.mikephil.charting.data.Entry

data class TorteMexMarketChartUiModel(
    val isAvailable: Boolean,
    val chartLabels: List<String>,
    val chartEntries: List<Entry>
)

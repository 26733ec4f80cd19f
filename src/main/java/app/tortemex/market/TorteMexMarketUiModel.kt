/*
 * Holds the data for one market screen: the summary, the selected source and interval, the
 * optional chart and the list rows.
 */
package app.tortemex.market

import overseas.bond2.ChartInterval
import overseas.bond2.DataSource

data class TorteMexMarketUiModel(
    val summary: TorteMexMarketSummaryUiModel,
    val source: DataSource,
    val interval: ChartInterval,
    val chart: TorteMexMarketChartUiModel?,
    val items: List<MarketListItem>
)

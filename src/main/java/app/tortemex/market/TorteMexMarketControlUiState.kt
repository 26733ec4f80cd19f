/*
 * Holds the chosen data source and chart interval, which default to FENICS and CURRENT_YEAR.
 */
package app.tortemex.market

import overseas.bond2.ChartInterval
import overseas.bond2.DataSource

@Suppress("unused")
data class TorteMexMarketControlUiState(
    val source: DataSource = DataSource.FENICS,
    val interval: ChartInterval = ChartInterval.CURRENT_YEAR,
)

package market

import app.tortemex.market.TorteMexMarketUiModel
import com.melretra.qeubee.ui.page.state.PageState2
import overseas.bond2.DataSource

/**
 * The overseas bond market tab's source tabs (中债 first, then FENICS) and the state of its history
 * area.
 */
object SourceTabMapper {
    private val sources = listOf(DataSource.CDC, DataSource.FENICS)

    fun sourceAt(index: Int): DataSource? = sources.getOrNull(index)

    fun indexOf(source: DataSource): Int = sources.indexOf(source)

    /**
     * No chart yet is loading; a chart from the placeholder history (no points) is the failure the
     * view model falls back to; a chart without points is empty; else the rows show.
     */
    fun stateOf(uiModel: TorteMexMarketUiModel): PageState2 {
        val chart = uiModel.chart ?: return PageState2.LoadingState
        return when {
            !chart.isAvailable -> PageState2.ErrorState
            chart.chartEntries.isEmpty() -> PageState2.EmptyState(uiModel.items)
            else -> PageState2.ContentState(uiModel.items)
        }
    }
}

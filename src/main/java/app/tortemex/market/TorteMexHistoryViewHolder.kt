/*
 * Shows one market history row. The chart controller is created lazily and redrawn only when the
 * chart data or source differs from the last bound item.
 */
package app.tortemex.market

import androidx.recyclerview.widget.RecyclerView

import com.melretra.qeubee.mobile.databinding.ItemTorteMexMarketHistoryBinding

internal class TorteMexHistoryViewHolder(
    private val binding: ItemTorteMexMarketHistoryBinding,
) : RecyclerView.ViewHolder(binding.root) {
    private var chart: TorteMexChartController? = null
    /**
     * The last bound item, used by bind for comparison. When it is null, bind always renders.
     */
    private var boundItem: MarketListItem.History? = null

    fun bind(item: MarketListItem.History) {
        ensureChart()
        val previous = boundItem
        if (previous == null || previous.chart != item.chart || previous.source != item.source) {
            // 图表数据或数据源变化时重新渲染。
            chart?.render(item.chart, item.source)
        } else if (previous.interval != item.interval) {
            // 数据与数据源不变、仅 interval 变化时清空旧曲线。
            chart?.clearData()
        }
        boundItem = item
    }

    /**
     * Clears the drawn data but leaves boundItem in place.
     */
    fun pause() {
        chart?.clearData()
    }

    fun ensureChart() {
        // 懒创建 chart controller。
        if (chart == null) {
            chart = TorteMexChartController(binding.torteMexMarketChart)
        }
    }

    fun release() {
        // 释放时同时丢弃 boundItem 与 chart。
        boundItem = null
        // Detached before it is dropped, so the next bind builds a new controller through
        // ensureChart.
        chart?.detach()
        chart = null
    }
}

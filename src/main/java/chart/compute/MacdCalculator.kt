package chart.compute

import com.melretra.qeubee.mobile.compose.widget.chart.model.KLineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.MACDChartModel

/**
 * MACD (Moving Average Convergence Divergence) 指标计算器
 *
 * 负责根据 K 线数据计算 MACD 指标，包括：
 * - DIF (差离值): 快线 - 慢线
 * - DEA (信号线): DIF 的指数移动平均线
 * - MACD (柱状图): 2 * (DIF - DEA)
 */
object MacdCalculator {

    /**
     * 计算 MACD 数据序列
     *
     * 基于 K 线数据计算 MACD 指标，使用指数移动平均线。
     * 计算参数：
     * - fastPeriod: 12 (快速 EMA 周期)
     * - slowPeriod: 26 (慢速 EMA 周期)
     * - signalPeriod: 9 (信号线 EMA 周期)
     *
     * @param data K 线数据列表
     * @return MACD 数据列表，每项包含索引、DIF、DEA 和 MACD 柱状图值
     */
    fun computeMacdSeries(
        data: List<KLineDataModel>
    ): List<MACDChartModel> {
        val result = mutableListOf<MACDChartModel>()
        // 平滑系数 2 / (周期 + 1)
        val multiplier1 = 2.0f / (12 + 1)
        val multiplier2 = 2.0f / (26 + 1)
        val multiplier3 = 2.0f / (9 + 1)
        if (data.isEmpty()) return result
        // Both EMAs are seeded with the first close; an empty list gives an empty series.
        var ema1 = data.first().close
        var ema2 = data.first().close
        // DEA starts from 0, which matches the first DIF, because that DIF is always 0.
        var ema3 = 0.0f
        // The smoothing weights are about 0.154, 0.074 and 0.2. On the first point both EMAs stay
        // equal to the first close, so DIF, DEA and MACD all start at 0.
        data.forEachIndexed { index, model ->
            ema1 = ema1 * (1 - multiplier1) + model.close * multiplier1
            ema2 = ema2 * (1 - multiplier2) + model.close * multiplier2

            val difVal = ema1 - ema2
            ema3 = ema3 * (1 - multiplier3) + difVal * multiplier3
            val macd = (difVal - ema3) * 2
            result.add(MACDChartModel(index.toFloat(), difVal, ema3, macd))
        }
        return result
    }
}

/*
 * Computes MACD for two candles, checks dif, dea and the histogram, and then checks the chart
 * metrics built from them.
 */
package chart.compute

import com.melretra.qeubee.mobile.compose.widget.chart.model.KLineDataModel
import org.junit.Assert.assertEquals
import org.junit.Test

class MacdCalculatorTest {

    @Test
    fun macdFollowsTheTwelveTwentySixNineEmasAndItsAxisIsCentredOnZero() {
        val candles = listOf(10f, 12f).mapIndexed { i, close -> KLineDataModel(i.toFloat(), close, close, close, close) }
        val macd = MacdCalculator.computeMacdSeries(candles)

        // With a single close, both EMAs equal that close, so the first bar is 0.
        assertEquals(0f, macd[0].macd, 0f)
        // ema12 10.3077 - ema26 10.1481 = dif 0.1595; dea 0.2 * dif; macd 2 * (dif - dea)
        assertEquals(0.15954f, macd[1].dif, 1e-4f)
        assertEquals(0.03191f, macd[1].dea, 1e-4f)
        // 2 * (0.15954 - 0.03191) = 0.25527.
        assertEquals(0.25527f, macd[1].macd, 1e-4f)

        val metrics = ChartMetricsCalculator.buildMacdMetrics(macd)!!
        // The y axis is symmetric about zero, with its top at the largest bar, 0.25527; rangeX
        // counts the two candles.
        assertEquals(-metrics.maxY, metrics.minY, 0f)
        assertEquals(0.25527f, metrics.maxY, 1e-4f)
        assertEquals(2, metrics.rangeX)
    }
}

/*
 * Provides three chart styles (rising, neutral and falling), each pairing a line colour with a
 * fill start colour, and picks one from a BpStatus. Each style is built lazily on first access, so
 * its colours are resolved only when it is first used.
 */
package chart.term

import app.chart2.ChartStyle
import app.keyboard.ResourceUtils
import app.ui.ColorRes
import com.melretra.qeubee.common.model.BpStatus

object TrendLineStyles {
    private val neutralStyle = lazy { createNeutralStyle() }
    private val upStyle = lazy { createUpStyle() }
    private val downStyle = lazy { createDownStyle() }

    val up: ChartStyle
        get() = upStyle.value

    val neutral: ChartStyle
        get() = neutralStyle.value

    val down: ChartStyle
        get() = downStyle.value

    private fun createUpStyle(): ChartStyle {
        return ChartStyle(
            lineColor = ResourceUtils.getColorFromApp(ColorRes.upLine),
            fillStartColor = ResourceUtils.getColorFromApp(ColorRes.upBackground)
        )
    }

    private fun createNeutralStyle(): ChartStyle {
        return ChartStyle(
            lineColor = ResourceUtils.getColorFromApp(ColorRes.neutralLine),
            fillStartColor = ResourceUtils.getColorFromApp(ColorRes.neutralBackground)
        )
    }

    private fun createDownStyle(): ChartStyle {
        return ChartStyle(
            lineColor = ResourceUtils.getColorFromApp(ColorRes.downLine),
            fillStartColor = ResourceUtils.getColorFromApp(ColorRes.downBackground)
        )
    }

    /**
     * By default RISE maps to the down style and FALL to the up style. isInverted swaps them, and
     * any other status gets neutral.
     */
    fun BpStatus.styleFor(isInverted: Boolean): ChartStyle {
        return when (this) {
            BpStatus.RISE -> if (isInverted) up else down
            BpStatus.FALL -> if (isInverted) down else up
            else -> neutral
        }
    }
}

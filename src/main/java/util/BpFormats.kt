package util

import androidx.compose.ui.graphics.Color
import app.live.util.PriceColors
import app.theme2.ThemeColors
import format.NumberFormats

/**
 * Bp text and colours of the visitor landing rows and matrix cells, handed on to NumberFormats and
 * PriceColors.
 */
object BpFormats {
    /** The signed change text; with [hasBpFormat] it carries the "bp" unit. */
    fun getBpColor(bp: String?, hasBpFormat: Boolean): String {
        val text = NumberFormats.formatBpValue(bp, showSign = true)
        return if (hasBpFormat && text != "--") text + "bp" else text
    }

    fun formatBp(bp: String?): String = NumberFormats.formatBpValue(bp, showSign = true)

    fun formatRealBp(bp: String?): String =
        NumberFormats.formatBpValue(bp, showSign = true).let { if (it != "--") it + "bp" else it }

    fun colorOf(bp: String?): Color = PriceColors.color(bp, true, ThemeColors.swatch16)

    fun textColorOf(bp: String?): Color = PriceColors.color(bp, true)
}

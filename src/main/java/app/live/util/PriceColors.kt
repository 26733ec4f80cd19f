package app.live.util

import androidx.compose.ui.graphics.Color
import app.theme2.ThemeColors

/**
 * The colour of a change by its sign: a rise is red, a fall green, zero or a value that does not
 * parse takes [flat]. Every caller passes isBond = true; the tree gives it no other meaning.
 */
object PriceColors {
    fun color(value: String?, isBond: Boolean = false, flat: Color = ThemeColors.swatch24): Color {
        val change = value?.toDoubleOrNull() ?: return flat
        return when {
            change > 0 -> ThemeColors.swatch36
            change < 0 -> ThemeColors.swatch40
            else -> flat
        }
    }
}

/*
 * Progress bar defaults: sizes are dp converted to pixels at construction, and colors come from
 * the app's positive and negative resources.
 */
package app.table2

import app.keyboard.ResourceUtils.dpIntToPxInt
import app.keyboard.getColorFromApp
import app.ui.ColorRes

data class TableCellProgressBarConfig(
    val minWidth: Int = dpIntToPxInt(1),
    val height: Int = dpIntToPxInt(24),
    val positiveColor: Int = getColorFromApp(ColorRes.positive),
    val negativeColor: Int = getColorFromApp(ColorRes.negative)
)

/*
 * Sub-text style whose default textColor is read from app colors at construction; a null
 * suffixTextSize makes suffixSizeRatio return null.
 */
package app.table2

import app.keyboard.getColorFromApp
import app.ui.ColorRes

data class RowTitleSubTextStyle(
    val textSize: Float = 14f,
    val autoSizeToFitWidth: Boolean = false,
    val textColor: Int = getColorFromApp(ColorRes.textPrimary),
    val suffixTextColor: Int? = null,
    val suffixTextSize: Float? = null
)

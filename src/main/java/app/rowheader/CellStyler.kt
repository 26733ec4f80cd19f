/*
 * Styles a table's header views from a TableConfig: a corner text cell sized to the row-title
 * width by the column-title height, and vertical and horizontal dividers. A divider shows only
 * when the general flag, its own flag and a matching divider orientation are all set. Each
 * function writes only config values into the view, so calling it again with the same config
 * changes nothing.
 */
package app.rowheader

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.keyboard.ResourceUtils
import app.keyboard.setGone
import app.keyboard.setVisible
import app.table2.TableConfig
import app.table4.DividerMode
import app.table4.applyGravityPadding

fun TextView.applyTextCell(
    config: TableConfig,
    width: Int = config.rowTitleWidth
) {
    val layoutParams = this.layoutParams
    // Layout params are reassigned only when a size differs, because reassigning them requests a
    // new layout pass.
    if (layoutParams.width != width || layoutParams.height != config.columnTitleHeight) {
        layoutParams.width = width
        layoutParams.height = config.columnTitleHeight
        this.layoutParams = layoutParams
    }
    text = config.cornerText ?: ""
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.columnTitleTextSize)
    setTextColor(config.columnTitleTextColors)
    // Vertical centering is always added, and the config's gravity supplies the horizontal part.
    gravity = Gravity.CENTER_VERTICAL or config.rowTitleGravity
    applyGravityPadding(
        config.rowTitleGravity,
        config.rowTitleStartPadding,
        config.rowTitleEndPadding
    )
    background = ResourceUtils.getDrawableFromApp(config.columnTitleBackgroundDrawable)
}

fun applyVerticalDivider(
    divider: View?,
    config: TableConfig
) {
    if (divider == null) return
    // All three conditions must hold, so an orientation of HORIZONTAL hides this divider even when
    // both flags are on.
    if (!config.showRowHeaderDivider || !config.showDivider || config.dividerOrientation !in listOf(
            DividerMode.VERTICAL,
            DividerMode.BOTH
        )
    ) {
        divider.setGone()
        return
    }
    divider.setVisible()
    val layoutParams = divider.layoutParams as FrameLayout.LayoutParams
    layoutParams.width = config.dividerWidth
    divider.layoutParams = layoutParams
    divider.setBackgroundColor(config.dividerColor)
}

fun applyHorizontalDivider(
    divider: View,
    config: TableConfig
) {
    if (!config.showHeaderDivider || !config.showDivider || config.dividerOrientation !in listOf(
            DividerMode.HORIZONTAL,
            DividerMode.BOTH
        )
    ) {
        divider.setGone()
        return
    }
    divider.setVisible()
    val layoutParams = divider.layoutParams
    layoutParams.height = config.dividerWidth
    divider.layoutParams = layoutParams
    divider.setBackgroundColor(config.dividerColor)
}

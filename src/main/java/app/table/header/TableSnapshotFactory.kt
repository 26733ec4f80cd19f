/*
 * Decides whether a table is too wide for the available space and, if so, builds a static copy of
 * it at its full width. It returns null when horizontal scroll is disabled, the width is not
 * positive, there are no rows or column titles, or the table already fits. Otherwise it hands the
 * computed widths to TableHeaderBuilder.
 */
package app.table.header

import android.content.Context
import app.tablediff.TableModel

internal object TableSnapshotFactory {

    fun createSnapshot(
        context: Context,
        model: TableModel,
        availableWidth: Int,
        viewportHeight: Int
    ): TableSnapshotView? {
        val config = model.legacyConfig

        if (!config.enableHorizontalScroll) {
            return null
        }

        if (availableWidth <= 0 ||
            model.state.rows.isEmpty() ||
            config.columnTitles.isEmpty()
        ) {
            return null
        }

        val headers = config.columnTitles

        // ---------- Columns ----------
        val columnWidths = config.columnWidthList(headers.size)
        // The total is the row-title width plus every column width. For example, 80 + 3 × 120 =
        // 440: an availableWidth of 400 builds a snapshot, while 440 returns null.
        val width = config.rowTitleWidth + columnWidths.sum()

        // Only build when needed
        if (width <= availableWidth) {
            return null
        }

        return TableHeaderBuilder(
            context = context,
            model = model,
            columnWidths = columnWidths
        ).buildTable(
            width = width,
            viewportHeight = viewportHeight
        )
    }
}

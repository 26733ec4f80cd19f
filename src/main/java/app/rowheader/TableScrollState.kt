/*
 * Keeps the vertical and horizontal scroll positions of a table so they can be stored in a Bundle.
 * toBundle writes five int keys, and fromBundle reads the same keys back into a new state.
 */
package app.rowheader

import android.os.Bundle
import app.table4.HorizontalScrollState
import app.table4.TableViewportState

/**
 * 表格滚动位置保存与恢复状态。
 *
 * - `rowIndex` / `rowOffset`：垂直方向第一个可见行及其偏移量
 * - `horizontalState`：水平方向滚动位置（以锚点列记录）
 *
 * 通过 [toBundle] / [fromBundle] 可与 Android Bundle 互转。
 */
data class TableScrollState(
    val rowIndex: Int,
    val rowOffset: Int,
    val horizontalState: TableViewportState
) {
    fun toBundle(): Bundle {
        return Bundle().apply {
            putInt("row_index", rowIndex)
            putInt("row_offset", rowOffset)
            putInt("column_index", horizontalState.anchor.columnIndex)
            putInt("column_offset", horizontalState.anchor.offset)
            putInt("scroll_x", horizontalState.anchor.trackedOffset)
        }
    }

    companion object {
        /**
         * Bundle.getInt returns 0 for a missing key, so an empty bundle restores to the top-left.
         * The row index, column index and scroll_x value are clamped to at least 0, while the row
         * and column offsets are kept as stored, negatives included.
         */
        fun fromBundle(bundle: Bundle): TableScrollState {
            return TableScrollState(
                rowIndex = bundle.getInt("row_index").coerceAtLeast(0),
                rowOffset = bundle.getInt("row_offset"),
                horizontalState = TableViewportState(
                    anchor = HorizontalScrollState(
                        columnIndex = bundle.getInt("column_index").coerceAtLeast(0),
                        offset = bundle.getInt("column_offset"),
                        trackedOffset = bundle.getInt("scroll_x").coerceAtLeast(0),
                    )
                )
            )
        }
    }
}

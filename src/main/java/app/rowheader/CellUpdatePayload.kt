/*
 * Compares two TableCell snapshots and reports whether the text or the background needs rebinding,
 * or null when neither does, so CellBinder can redo only those parts.
 */
package app.rowheader

import app.table3.TableCell

/**
 * 表格内容变化的类型，支持按维度精确更新。
 */
data class CellUpdatePayload(
    val titleChanged: Boolean,
    val bgChanged: Boolean,
    val positionStateChanged: Boolean = false,
    val selectionChanged: Boolean = false
) {
    companion object {
        fun create(
            oldCell: TableCell,
            newCell: TableCell,
            dynamicMainTextEnabled: Boolean,
            cellBackgroundEnabled: Boolean,
            progressBarEnabled: Boolean
        ): CellUpdatePayload? {
            val bpChanged = oldCell.bp != newCell.bp
            // 单元格显示是否受涨跌状态影响
            val subTextColorDepends = progressBarEnabled ||
                (dynamicMainTextEnabled && newCell.customMainTextColor == null) ||
                (newCell.subText?.isNotEmpty() == true && newCell.customSubTextColor == null)
            val titleChanged = oldCell.mainText != newCell.mainText ||
                oldCell.subText != newCell.subText ||
                oldCell.customMainTextColor != newCell.customMainTextColor ||
                oldCell.customSubTextColor != newCell.customSubTextColor ||
                oldCell.progressBarRatio != newCell.progressBarRatio ||
                (bpChanged && subTextColorDepends) ||
                oldCell.extra != newCell.extra

            // Background changes are reported only when cell backgrounds are enabled, so with them
            // off a bp-only change can yield null.
            val bgChanged = cellBackgroundEnabled && (
                bpChanged || oldCell.backgroundLevel != newCell.backgroundLevel
                )
            if (!titleChanged && !bgChanged) {
                return null
            }
            return CellUpdatePayload(
                titleChanged = titleChanged,
                bgChanged = bgChanged
            )
        }
    }
}

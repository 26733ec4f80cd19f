package rowgrid

import app.table2.TableConfig
import com.melretra.qeubee.ui.cell.helper.TabSortOrder

/**
 * What the column-title row is built from: the config, the column widths, and the click and sort
 * column callbacks.
 */
internal data class TableHeaderModel(
    val config: TableConfig,
    val fixedCellWidth: Int,
    val columnWidths: List<Int>,
    val viewportWidth: Int,
    val onCellClick: (Int, String, TabSortOrder) -> Unit,
    val provideSortColumnIndex: () -> Int,
)

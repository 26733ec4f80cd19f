/*
 * Helpers used while building and refreshing the table view. They add bottom padding to the rows
 * list and turn a cell tap into a click event. bindViewport registers a horizontal host with a
 * TableViewportCoordinator so anchor changes in one host are passed through it. Others build the
 * header model used for header diffing, pick a viewport width from an explicit, measured or screen
 * value, and detect per-column style changes between two models.
 */
package app.rowheader

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.table2.TableConfig
import app.table3.HeaderCellItem
import app.table3.TableCell
import app.table3.TableRow
import app.table4.TableViewportCoordinator
import app.tablediff.TableModel
import com.melretra.qeubee.ui.cell.view.TableHorizontalViewportHost
import com.melretra.qeubee.ui.databinding.WidgetTableViewBinding
import rowgrid.TableHeaderModel

/**
 * 将配置的底部间距作为 RecyclerView 底部 padding 应用，并关闭 clipToPadding。
 */
internal fun applyBottomPadding(
    rowsView: RecyclerView,
    config: TableConfig,
) {
    val bottomPadding = config.bottomSpace
    // A zero or negative bottomSpace leaves the existing padding and clipToPadding untouched.
    if (bottomPadding <= 0) return
    rowsView.setPadding(
        rowsView.paddingLeft,
        rowsView.paddingTop,
        rowsView.paddingRight,
        bottomPadding,
    )
    // With clipToPadding off, rows keep drawing while they scroll through the padded area, so the
    // padding acts as extra space after the last row.
    rowsView.clipToPadding = false
}

/**
 * 构建单元格点击事件。
 * 未传入单元格时按列索引从行数据中取；取不到时返回 null。
 */
internal fun buildClickEvent(
    row: TableRow,
    columnIndex: Int,
    columnTitles: List<HeaderCellItem>,
    cell: TableCell?,
): RowDrivenCellClickEvent? {
    // A passed-in cell wins. Otherwise the cell at columnIndex is looked up, and an index past the
    // row's cells produces no event.
    val clickedCell = cell ?: row.cells.getOrNull(columnIndex) ?: return null
    // 列标题缺失时以列索引作为 colId
    val title = columnTitles.getOrNull(columnIndex)?.title ?: columnIndex.toString()

    return RowDrivenCellClickEvent(
        rowId = row.rowId,
        colId = title,
        cell = clickedCell,
    )
}

/**
 * 将一个 RecyclerView 绑定到列头容器，
 * 并通过 TableHorizontalViewportHost 注册到 Coordinator。
 */
internal fun bindViewport(
    host: TableHorizontalViewportHost,
    recyclerView: RecyclerView,
    widths: List<Int>,
    viewportWidth: Int,
    horizontalCoordinator: TableViewportCoordinator,
) {
    // 设置容器 layoutParams：宽度为 0，按权重 1 填满
    (host.layoutParams as? LinearLayout.LayoutParams)?.takeIf {
        // Layout params are replaced only when the width or weight differs, so repeated binds skip
        // setting layoutParams.
        it.width != 0 || it.weight != 1f
    }?.run {
        width = 0
        weight = 1f
        host.layoutParams = this
    }

    // 设置列宽
    host.setColumnWidths(widths)

    // 绑定 RecyclerView，内容起点为列宽总和
    host.setViewportContent(
        view = recyclerView,
        contentWidth = widths.sum(),
        contentHeight = LinearLayout.LayoutParams.MATCH_PARENT,
    )

    // 锚点变化时通知 Coordinator
    host.setOnAnchorChangedListener {
        // Each anchor change in this host goes to the coordinator through propagateFrom, with this
        // host passed as the source.
        horizontalCoordinator.propagateFrom(host)
    }

    horizontalCoordinator.addViewport(host)
}

/**
 * 创建 TableHeaderModel（列头 diff 用）。
 */
internal fun createHeaderSnapshot(
    model: TableModel,
    widths: List<Int>,
    viewportWidth: Int,
    dispatcher: TableRenderCallbacks?,
    selectedColumnProvider: () -> Int,
): TableHeaderModel {
    // The header snapshot always uses a config copy with horizontal scrolling turned on, whatever
    // the model's own setting is.
    val headerSnapshotConfig = model.legacyConfig.copy(
        enableHorizontalScroll = true,
    )
    // An empty widths list makes the first column width fall back to the config's fixedCellWidth.
    val firstColumnWidth = widths.firstOrNull() ?: model.legacyConfig.fixedCellWidth
    return TableHeaderModel(
        config = headerSnapshotConfig,
        fixedCellWidth = firstColumnWidth,
        columnWidths = widths,
        viewportWidth = viewportWidth,
        onCellClick = { colIndex, title, sortOrder ->
            dispatcher?.onColumnTitleClick?.invoke(colIndex, title, sortOrder)
        },
        provideSortColumnIndex = selectedColumnProvider,
    )
}

/**
 * 计算容器内可用的有效视口宽度。
 */
internal fun WidgetTableViewBinding.resolveViewportWidth(
    explicitViewportWidth: Int,
): Int {
    // Order of preference: a positive explicit width, then the root's measured width minus its
    // horizontal padding, then the screen width minus the same padding. A measured 1080 with 16
    // padding on each side gives 1048.
    if (explicitViewportWidth > 0) return explicitViewportWidth
    val measuredWidth = root.width
    val paddingLeft = root.paddingLeft
    val paddingRight = root.paddingRight
    val fromMeasured = measuredWidth - paddingLeft - paddingRight
    // A measured width of 0 or less skips the measured value and falls back to the screen width.
    if (measuredWidth > 0) {
        return fromMeasured.coerceAtLeast(0)
    }
    val displayMetrics = root.context.resources.displayMetrics
    return (displayMetrics.widthPixels - paddingLeft - paddingRight).coerceAtLeast(0)
}

/**
 * 判断新旧 model 之间是否存在列结构变更。
 *
 * 检测 gravity / column_style 的变化。
 */
internal fun hasChangedColumns(previousModel: TableModel, currentModel: TableModel): Boolean {
    val oldHeaders = previousModel.schema.columnTitles
    val newHeaders = currentModel.schema.columnTitles
    // zip stops at the shorter list, so only columns present in both models are compared, and only
    // by gravity and columnStyle.
    return oldHeaders.zip(newHeaders).any { (o, n) ->
        o.gravity != n.gravity || o.columnStyle != n.columnStyle
    }
}

/*
 * Works out how a table's width is split between the row title and its columns. calculate takes
 * one of three paths. With horizontal scrolling it asks canFitFixedColumns whether the configured
 * widths fit, and if they don't it hands the split to createSlices. Without scrolling it shares
 * the viewport by weights or evenly. distributeByWeights and distributeEvenly round the same way,
 * giving leftover pixels one each to the leading columns, and remainingWidth keeps subtractions
 * from going below zero. None of these functions keep state between calls.
 */
package app.rowheader

import app.table2.TableConfig
import app.tablediff.createSlices

/** 从总宽度中扣除已占用宽度，结果不小于 0 */
internal fun remainingWidth(total: Int, used: Int): Int {
    // Example: total 300 and used 360 give 0, not -60, so a row title wider than the viewport
    // leaves zero width for the columns.
    return (total - used).coerceAtLeast(0)
}

/**
 * 计算表格的完整列布局（行标题 + 固定列 + 滚动列的宽度分配）。
 *
 * 根据配置和可用宽度选择布局策略：
 * 1. **水平滚动**（enableHorizontalScroll=true）：列宽总和放得下时全部作为固定列按权重铺满，
 *    否则拆分为固定列与滚动列
 * 2. **行标题与列统一按权重分配**：配置了有效列权重与行标题权重时
 * 3. **列按权重或平均分配**（默认）：行标题使用固定宽度，其余宽度分给各列
 *
 * @param config 表格配置
 * @param viewportWidth 可用视口宽度（像素）
 * @return 完整的列布局信息
 */
internal fun calculate(
    config: TableConfig,
    viewportWidth: Int,
): RowDrivenColumnLayout {
    val headers = config.columnTitles
    // With no column titles the layout still keeps the configured row title width, while both
    // column groups stay empty.
    if (headers.isEmpty()) {
        return RowDrivenColumnLayout(
            rowTitleWidth = config.rowTitleWidth,
            fixedHeaders = emptyList(),
            scrollHeaders = emptyList(),
            fixedWidths = emptyList(),
            scrollWidths = emptyList(),
        )
    }
    if (config.enableHorizontalScroll) {
        val fullWidths = config.columnWidthList(headers.size)
        // When everything fits, the configured widths act as weights for the space left after the
        // row title, so the columns stretch to fill the viewport. Widths [100, 100, 200] in 600
        // with a 100 row title give [125, 125, 250].
        if (canFitFixedColumns(config, viewportWidth, fullWidths)) {
            return RowDrivenColumnLayout(
                rowTitleWidth = config.rowTitleWidth,
                fixedHeaders = headers,
                scrollHeaders = emptyList(),
                fixedWidths = distributeByWeights(remainingWidth(viewportWidth, config.rowTitleWidth), fullWidths),
                scrollWidths = emptyList(),
            )
        }
        // Otherwise the columns keep their configured widths, and createSlices splits them into
        // frozen and scrolling groups, using extraFixedColumnIndex as the fixed count.
        val scrollSlices = createSlices(
            headers = headers,
            widths = fullWidths,
            fixedColumnCount = config.extraFixedColumnIndex()
        )
        return RowDrivenColumnLayout(
            rowTitleWidth = config.rowTitleWidth,
            fixedHeaders = scrollSlices.fixedHeaders,
            scrollHeaders = scrollSlices.scrollHeaders,
            fixedWidths = scrollSlices.fixedWidths,
            scrollWidths = scrollSlices.scrollWidths,
        )
    }
    // The row title joins the weighted split only when both valid column weights and a positive
    // row title weight exist. Otherwise rowTitleWidth and columnWidths stay null and the fallbacks
    // below apply.
    val weights = config.validColumnWidthWeights(headers.size)
    val rowTitleWeight = config.positiveRowTitleWidthWeight
    val rowTitleWidth: Int?
    val columnWidths: List<Int>?
    if (weights == null || rowTitleWeight == null) {
        rowTitleWidth = null
        columnWidths = null
    } else {
        // Putting the row title weight first lets one split cover the whole viewport. Viewport 400
        // with row title weight 1 and column weights [1, 2] gives [100, 100, 200], and the first
        // entry becomes the row title width.
        columnWidths = distributeByWeights(
            totalWidth = viewportWidth.coerceAtLeast(0),
            weights = listOf(rowTitleWeight) + weights
        )
        rowTitleWidth = columnWidths.firstOrNull()
    }

    // rowTitleWidth is null whenever the combined weighting was skipped, so the configured fixed
    // row title width is used.
    val actualRowTitleWidth = rowTitleWidth ?: config.rowTitleWidth
    val itemsColumnsWidth = remainingWidth(viewportWidth, actualRowTitleWidth)

    // Cases in order: the combined split already gave column widths, so its row title entry is
    // dropped; column weights alone split the leftover space; or the leftover is split evenly.
    val scrollColumnWidths = when {
        columnWidths != null -> {
            columnWidths.drop(1)
        }

        weights != null -> {
            distributeByWeights(itemsColumnsWidth, weights)
        }

        else -> {
            distributeEvenly(itemsColumnsWidth, headers.size)
        }
    }
    // Every column goes into the fixed group and the scroll group stays empty, because this path
    // never scrolls horizontally.
    return RowDrivenColumnLayout(
        rowTitleWidth = actualRowTitleWidth,
        fixedHeaders = headers,
        scrollHeaders = emptyList(),
        fixedWidths = scrollColumnWidths,
        scrollWidths = emptyList(),
    )
}

/** 等分：将总宽度均匀分给各列 */
internal fun distributeEvenly(total: Int, columns: Int): List<Int> {
    if (columns <= 0) return emptyList()
    // Example: total 10 over 3 columns gives base 3 and remainder 1, so the widths are [4, 3, 3]
    // and they sum back to the total.
    val base = total / columns
    val remainder = total % columns
    return List(columns) { if (it < remainder) base + 1 else base }
}

/**
 * 按权重比例分配总宽度。
 *
 *    - 使用 Long 中间值避免 Int 溢出。
 */
internal fun distributeByWeights(totalWidth: Int, weights: List<Int>): List<Int> {
    if (weights.isEmpty()) return emptyList()
    // Long 避免溢出（total × weight 可能 > Int.MAX_VALUE）
    val weightSum = weights.fold(0L) { acc, value -> acc + value.toLong() }
    // A zero sum, such as all-zero weights, cannot be divided by, so the width is split evenly
    // instead.
    if (weightSum <= 0L) return distributeEvenly(totalWidth, weights.size)

    // Each share is rounded down. Total 100 with weights [1, 1, 1] gives 33 each and a remainder
    // of 1, so the final widths are [34, 33, 33].
    val distributed = weights.map { weight ->
        ((totalWidth.toLong() * weight.toLong()) / weightSum).toInt()
    }
    // Pixels lost to rounding down are handed out one per column from the front until none are
    // left.
    var remainder = totalWidth - distributed.sum()
    return distributed.mapIndexed { _, width ->
        if (remainder > 0) {
            remainder--
            width + 1
        } else {
            width
        }
    }
}

/**
 * 判断能否用固定列策略（即所有列宽能完整放下，无需滚动）。
 */
internal fun canFitFixedColumns(
    config: TableConfig,
    viewportWidth: Int,
    columnWidths: List<Int>,
): Boolean {
    // A zero or negative viewport width never counts as fitting, so the slicing path is taken.
    if (viewportWidth <= 0) return false
    // Asking for any extra frozen columns forces the slicing path, even when the columns would
    // fit.
    if (config.extraFixedColumnIndex() > 0) return false
    // Example: a row title of 80 plus widths [100, 120] totals 300, which fits a viewport of 300
    // but not one of 299.
    return config.rowTitleWidth + columnWidths.sum() <= viewportWidth
}

/*
 * Builds a table configuration whose columns are a list of term names. buildTermTable turns each
 * name into a non-sortable header that shares one column style, then hands the headers to
 * buildTable with a block that runs applyTermTableConfig. That block clears the title, fills each
 * section through one helper per section, and sets styleMap to give every BackgroundLevel a color
 * resource. isEnlarged decides both the fixed column width and whether the total is shown.
 */
package app.table

import app.keyboard.ResourceUtils.dimenToPxSize
import app.keyboard.ResourceUtils.getColorFromApp
import app.resources.DrawableIds
import app.resources.R
import app.table.TableConfig.CellsConfig
import app.table.TableConfig.ColumnTitlesConfig
import app.table.TableConfig.DividersConfig
import app.table.TableConfig.FlagsConfig
import app.table.TableConfig.RiseFallConfig
import app.table.TableConfig.RowTitlesConfig
import app.table.TableConfig.SummaryConfig
import app.table3.HeaderCellItem
import app.table3.BackgroundLevel
import app.table3.TableColumnStyle
import app.table4.DividerMode
import theme.ColorRes
import theme.DimenRes2

object TermTableConfig {

    /**
     * Both are getters, so the pixel size is looked up again on every read rather than stored.
     */
    val headerWidth get() = dimenToPxSize(DrawableIds.termHeaderWidth)
    val cellWidth get() = dimenToPxSize(DrawableIds.termCellWidth)

    fun buildTermTable(
        termList: List<String>,
        isEnlarged: Boolean
    ): app.table2.TableConfig {
        // Compact tables pass null as widthPx; only enlarged tables fix a column width.
        val columnWidth = if (isEnlarged) dimenToPxSize(DrawableIds.termColumnWidth) else null
        val columnStyle = TableColumnStyle(widthPx = columnWidth)
        // Position becomes the column index, so ["A","B"] yields headers with columnIndex 0 and 1.
        // All headers share the same columnStyle instance.
        val headers = termList.mapIndexed { termIndex, termName ->
            HeaderCellItem(
                title = termName,
                columnIndex = termIndex,
                enableSort = false,
                columnStyle = columnStyle
            )
        }
        return buildTable(headers) {
            applyTermTableConfig(isEnlarged, this)
        }
    }

    private fun applyTermTableConfig(isEnlarged: Boolean, tableConfig: TableConfig) {
        // The title is set to null here, unlike the fixed title strings used by the other
        // builders.
        tableConfig.title = null
        tableConfig.configureColumnTitles {
            applyColumnTitles(this)
        }
        tableConfig.configureRowTitles {
            applyRowTitles(this)
        }
        tableConfig.configureCells {
            applyCells(this)
        }
        tableConfig.configureRiseFall {
            applyRiseFall(this)
        }
        tableConfig.configureDividers {
            applyDividers(this)
        }
        tableConfig.configureFlags {
            applyInteraction(isEnlarged, this)
        }
        tableConfig.configureSummary {
            applyLayout(this)
        }
        // INVALID and FLAT share the neutral color, while each rise and fall level gets its own
        // resource.
        tableConfig.styleMap = mapOf(
            BackgroundLevel.INVALID to DimenRes2.neutralColor,
            BackgroundLevel.FLAT to DimenRes2.neutralColor,
            BackgroundLevel.RISE_LIGHT to R.color.color_41_tint_8AE66A,
            BackgroundLevel.RISE_MID to R.color.color_43_45C729,
            BackgroundLevel.RISE_DEEP to R.color.color_3E_0F3A25,
            BackgroundLevel.FALL_LIGHT to R.color.color_48_F48580,
            BackgroundLevel.FALL_MID to R.color.color_4B_FF3F18,
            BackgroundLevel.FALL_DEEP to R.color.color_4C_681426,
        )
    }

    private fun applyColumnTitles(columnTitles: ColumnTitlesConfig) {
        columnTitles.apply {
            // Qualified with the object label so the object's headerWidth getter is used, not a
            // same-named member of the receiver if one exists.
            textColor = this@TermTableConfig.headerWidth
            lineSpacing = 14f
            alignment = getColorFromApp(ColorRes.titleTextColor)
            fontWeight = R.color.color_3B_54575A
        }
    }

    private fun applyRowTitles(rowTitles: RowTitlesConfig) {
        rowTitles.apply {
            rowSpacing = dimenToPxSize(DrawableIds.termHeaderWidth)
            lineSpacing = 14f
            alignment = getColorFromApp(ColorRes.titleTextColor)
            borderWidth = R.color.color_3B_54575A
            wrapText = true
        }
    }

    private fun applyCells(cells: CellsConfig) {
        cells.apply {
            // Qualified the same way so it reads the object's cellWidth getter.
            textColor = this@TermTableConfig.cellWidth
            fontSize = 13f
            fontWeight = 700
            letterSpacing = 13f
            backgroundColor = dimenToPxSize(DrawableIds.cellPadding)
            borderColor = dimenToPxSize(DrawableIds.cellPadding)
            padding = getColorFromApp(ColorRes.secondaryTextColor)
            wrapText = false
            visible = true
        }
    }

    private fun applyRiseFall(riseFall: RiseFallConfig) {
        riseFall.apply {
            upColor = R.color.color_43_45C729
            downColor = R.color.color_4B_FF3F18
            flatColor = DimenRes2.neutralColor
            arrowSize = DimenRes2.neutralColor
            arrowGap = getColorFromApp(ColorRes.titleTextColor)
            iconGap = getColorFromApp(ColorRes.riseTextColor)
            iconSize = getColorFromApp(ColorRes.fallTextColor)
            iconPosition = getColorFromApp(ColorRes.titleTextColor)
        }
    }

    private fun applyDividers(dividers: DividersConfig) {
        dividers.apply {
            enabled = true
            thickness = getColorFromApp(ColorRes.gridLineColor)
            dashLength = dimenToPxSize(DrawableIds.dividerWidth)
            sides = DividerMode.BOTH
        }
    }

    private fun applyInteraction(isEnlarged: Boolean, flags: FlagsConfig) {
        flags.apply {
            // The total is shown only when enlarged; the footer and row lines stay off in both
            // variants.
            showTotal = isEnlarged
            showFooter = false
            showRowLines = false
        }
    }

    private fun applyLayout(layout: SummaryConfig) {
        layout.apply {
            // columnCount is set from a dimension pixel size, not a literal count.
            columnCount = dimenToPxSize(DrawableIds.termLayoutSize)
        }
    }
}

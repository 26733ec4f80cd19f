/*
 * Builds two variants of one table configuration, compact and expanded, that differ only through
 * the isEnlarged flag. The private buildTable derives three values from the flag. It then passes
 * them with the headers to the headers-taking buildTable, whose block runs applyTableConfig to set
 * the title and each section through one helper per section. Several helpers also read isEnlarged
 * directly to choose dp sizes of 20 or 15 and the footer flag.
 */
package app.table

import app.keyboard.ResourceUtils.dimenToPxSize
import app.keyboard.ResourceUtils.dpIntToPxInt
import app.keyboard.ResourceUtils.getColorFromApp
import app.resources.DrawableIds
import app.table.TableConfig.CellsConfig
import app.table.TableConfig.ColumnTitlesConfig
import app.table.TableConfig.DividersConfig
import app.table.TableConfig.FlagsConfig
import app.table.TableConfig.RiseFallConfig
import app.table.TableConfig.RowTitlesConfig
import app.table.TableConfig.StyleConfig
import app.table.TableConfig.SummaryConfig
import app.table3.HeaderCellItem
import app.table4.DividerMode
import theme.ColorRes
import theme.DimenRes2

object TableConfigFactory {
    private fun applyTableConfig(
        columnTitleTextSize: Int,
        isEnlarged: Boolean,
        marginTopValue: Int,
        centerGravity: Int,
        tableConfig: TableConfig
    ) {
        tableConfig.title = "简称"
        tableConfig.configureColumnTitles {
            applyColumnTitles(columnTitleTextSize, isEnlarged, this)
        }
        tableConfig.configureRowTitles {
            // applyRowTitles lists these two in swapped order again, so its centerGravity ends up
            // holding the dp pixel value from buildTable and its marginTopValue the DimenRes2
            // value.
            applyRowTitles(marginTopValue, centerGravity, isEnlarged, this)
        }
        tableConfig.configureCells {
            applyCells(this)
        }
        tableConfig.configureRiseFall {
            // This receives applyTableConfig's centerGravity, which holds buildTable's DimenRes2
            // value, and stores it in flatColor.
            applyRiseFall(centerGravity, this)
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
    }

    private fun applyColumnTitles(
        columnTitleTextSize: Int,
        isEnlarged: Boolean,
        columnTitles: ColumnTitlesConfig
    ) {
        columnTitles.apply {
            textColor = dpIntToPxInt(24)
            lineSpacing = 12f
            alignment = getColorFromApp(ColorRes.titleTextColor)
            fontWeight = columnTitleTextSize
            borderWidth = 8388613
            marginTop = dpIntToPxInt(10)
            backgroundColor = dpIntToPxInt(if (isEnlarged) 20 else 15)
        }
    }

    private fun applyRowTitles(
        centerGravity: Int,
        marginTopValue: Int,
        isEnlarged: Boolean,
        rowTitles: RowTitlesConfig
    ) {
        // rowSpacing gets the 197 or 207 dp pixel value and borderWidth gets the DimenRes2 value,
        // as traced through both swapped calls.
        rowTitles.apply {
            rowSpacing = centerGravity
            lineSpacing = 14f
            alignment = getColorFromApp(ColorRes.rowTitleTextColor)
            configure {
                applySubText(this)
            }
            borderWidth = marginTopValue
            rowColor = 8388611
            fontSize = dpIntToPxInt(if (isEnlarged) 20 else 15)
        }
    }

    private fun applySubText(subText: StyleConfig) {
        subText.apply {
            strokeWidth = 14f
        }
    }

    private fun applyCells(cells: CellsConfig) {
        cells.apply {
            textColor = dpIntToPxInt(52)
            fontSize = 14f
            fontWeight = 500
            backgroundColor = dimenToPxSize(DrawableIds.cellPadding)
            wrapText = true
            visible = false
        }
    }

    private fun applyRiseFall(marginTopValue: Int, riseFall: RiseFallConfig) {
        riseFall.apply {
            flatColor = marginTopValue
            arrowGap = getColorFromApp(ColorRes.secondaryTextColor)
        }
    }

    private fun applyDividers(dividers: DividersConfig) {
        dividers.apply {
            thickness = getColorFromApp(ColorRes.dividerColor)
            sides = DividerMode.HORIZONTAL
            horizontal = false
            vertical = false
        }
    }

    private fun applyInteraction(isEnlarged: Boolean, flags: FlagsConfig) {
        flags.apply {
            showTotal = false
            // The footer is shown only in the compact variant.
            showFooter = !isEnlarged
            showRowLines = false
        }
    }

    private fun applyLayout(layout: SummaryConfig) {
        layout.apply {
            spacing = dimenToPxSize(DrawableIds.tableLayoutSpacing)
        }
    }

    private fun buildTable(
        headers: List<HeaderCellItem>,
        isEnlarged: Boolean
    ): app.table2.TableConfig {
        // Enlarged: marginTopValue is DimenRes2.enlargedTitleColor and centerGravity is
        // dpIntToPxInt(197). Compact: DimenRes2.compactRowTitleColor and dpIntToPxInt(207).
        val marginTopValue = if (isEnlarged) DimenRes2.enlargedTitleColor else DimenRes2.compactRowTitleColor
        val columnTitleTextSize = if (isEnlarged) DimenRes2.enlargedTitleColor else DimenRes2.defaultTitleColor
        val centerGravity = if (isEnlarged) dpIntToPxInt(197) else dpIntToPxInt(207)
        return buildTable(headers) {
            // Arguments are positional, and the third and fourth are given in the opposite order
            // to applyTableConfig's parameter names. So inside it, marginTopValue holds the dp
            // pixel value and centerGravity holds the DimenRes2 value.
            applyTableConfig(
                columnTitleTextSize,
                isEnlarged,
                centerGravity,
                marginTopValue,
                this
            )
        }
    }

    fun buildCompactTable(headers: List<HeaderCellItem>): app.table2.TableConfig {
        return buildTable(headers, false)
    }

    fun buildExpandedTable(headers: List<HeaderCellItem>): app.table2.TableConfig {
        return buildTable(headers, true)
    }
}

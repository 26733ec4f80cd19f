/*
 * Provides two table setups, each reached through buildTable: createNamedTable applies the named
 * config and createDefaultTable applies the default config. Each setup writes a title and then
 * runs one setter per TableConfig section, in the same section order as the other builders.
 * applyNamedConfig and applyLayoutSpacing are public, so a caller can also apply the named setup,
 * or the default summary spacing, to a TableConfig it already holds. No fields are kept, and
 * values come from literals and resource lookups made at call time.
 */
package app.table

import android.view.Gravity
import app.chart.ChartData2
import app.keyboard.ResourceUtils.dimenToPxSize
import app.keyboard.ResourceUtils.dpIntToPxInt
import app.keyboard.ResourceUtils.getColorFromApp
import app.resources.DrawableIds
import app.table.TableConfig.CellConfig
import app.table.TableConfig.DividerConfig
import app.table.TableConfig.FlagsConfig
import app.table.TableConfig.RiseFallConfig
import app.table.TableConfig.RowTitlesConfig
import app.table.TableConfig.SubTableConfig
import app.table.TableConfig.SubTextConfig
import app.table.TableConfig.SummaryConfig
import app.table4.DividerMode
import app.theme.ColorRes
import app.theme.DimenRes2

object TableConfigVariants {
    // ==================== 样式配置区 ====================

    fun applyNamedConfig(config: TableConfig) {
        // The named setup uses its own title text, not the label shared by the default setup and
        // the other builders.
        config.title = "板块名称"
        config.configureColumnTitles { columnTitles ->
            applyNamedColumnTitles(columnTitles)
        }
        config.configureRowTitles { rowTitles ->
            applyNamedRowTitles(rowTitles)
        }
        config.configureCells { cellConfig ->
            applyNamedCells(cellConfig)
        }
        config.configureRiseFall { riseFall ->
            applyNamedRiseFall(riseFall)
        }
        config.configureDividers { dividerConfig ->
            applyNamedDividers(dividerConfig)
        }
        config.configureFlags { interaction ->
            applyNamedInteraction(interaction)
        }
        config.configureSummary { layout ->
            applyNamedLayout(layout)
        }
    }

    private fun applyNamedColumnTitles(columnTitles: SubTableConfig) {
        // These values match TableConfigPrimary's column titles except marginTop, which is
        // dpIntToPxInt(10) here rather than 5.
        columnTitles.textColor = dpIntToPxInt(24)
        columnTitles.lineSpacing = 12f
        columnTitles.alignment = getColorFromApp(ColorRes.columnTitleColor)
        columnTitles.fontWeight = DimenRes2.accentStyle
        columnTitles.borderWidth = Gravity.END
        columnTitles.marginTop = dpIntToPxInt(10)
        columnTitles.backgroundColor = dpIntToPxInt(15)
    }

    private fun applyNamedRowTitles(rowTitles: RowTitlesConfig) {
        // Uses a fixed dpIntToPxInt(135) width and a raw marginTop of 400. There is no configure
        // call, so this path never sets the SubTextConfig strokeWidth.
        rowTitles.rowSpacing = dpIntToPxInt(135)
        rowTitles.lineSpacing = 14f
        rowTitles.marginTop = 400
        rowTitles.alignment = getColorFromApp(ColorRes.rowTitleColor)
        rowTitles.borderWidth = DimenRes2.baseStyle
        rowTitles.rowColor = Gravity.START
        rowTitles.fontSize = dpIntToPxInt(15)
    }

    private fun applyNamedCells(cells: CellConfig) {
        cells.textColor = dpIntToPxInt(52)
        cells.fontSize = 14f
        cells.fontWeight = 500
        // Every cell value here is the same as in RefreshMarker's applyCells.
        cells.backgroundColor = dimenToPxSize(DrawableIds.cellSize)
        cells.wrapText = true
        cells.visible = false
    }

    private fun applyNamedRiseFall(riseFall: RiseFallConfig) {
        riseFall.flatColor = DimenRes2.baseStyle
        riseFall.arrowGap = getColorFromApp(ColorRes.riseFallColor)
    }

    private fun applyNamedDividers(dividers: DividerConfig) {
        // This is the only setup in these files that assigns enabled, and the only one that turns
        // on both horizontal and vertical lines.
        dividers.enabled = true
        dividers.thickness = getColorFromApp(ColorRes.dividerColor)
        dividers.sides = DividerMode.HORIZONTAL
        dividers.horizontal = true
        dividers.vertical = true
    }

    private fun applyNamedInteraction(interaction: FlagsConfig) {
        // showTotal is true only in this setup; showFooter is left unassigned.
        interaction.showTotal = true
        interaction.showRowLines = false
    }

    private fun applyNamedLayout(layout: SummaryConfig) {
        // Sets rowCount rather than spacing, so spacing keeps whatever the SummaryConfig held
        // before this ran.
        layout.rowCount = 0
    }


    // 已经配置好的表格 / Pre-configured Table
    fun createNamedTable(headers: List<String>): ChartData2 = buildTable(headers) { applyNamedConfig(it) }


    // ==================== 默认配置区 ====================


    private fun applyDefaultConfig(config: TableConfig) {
        // 基础信息
        config.title = "简称"
        // The sections follow the same order as applyNamedConfig; only the summary step calls a
        // public method, applyLayoutSpacing.
        config.configureColumnTitles { columnTitles ->
            applyDefaultColumnTitles(columnTitles)
        }
        config.configureRowTitles { rowTitles ->
            applyDefaultRowTitles(rowTitles)
        }
        config.configureCells { cellConfig ->
            applyDefaultCells(cellConfig)
        }
        config.configureRiseFall { riseFall ->
            applyDefaultRiseFall(riseFall)
        }
        config.configureDividers { dividerConfig ->
            applyDefaultDividers(dividerConfig)
        }
        config.configureFlags { interaction ->
            applyDefaultInteraction(interaction)
        }
        config.configureSummary { layout ->
            applyLayoutSpacing(layout)
        }
    }

    private fun applyDefaultColumnTitles(columnTitles: SubTableConfig) {
        // Uses dpIntToPxInt(22) and sets no backgroundColor, unlike every other column-title
        // setter in these files.
        columnTitles.textColor = dpIntToPxInt(22)
        columnTitles.lineSpacing = 12f
        columnTitles.alignment = getColorFromApp(ColorRes.columnTitleColor)
        columnTitles.fontWeight = DimenRes2.baseStyle
        columnTitles.borderWidth = Gravity.END
        columnTitles.marginTop = dpIntToPxInt(10)
    }

    private fun applyDefaultRowTitles(rowTitles: RowTitlesConfig) {
        // Uses a dpIntToPxInt(150) width and, below, a dpIntToPxInt(10) fontSize; no marginTop is
        // set.
        rowTitles.rowSpacing = dpIntToPxInt(150)
        rowTitles.lineSpacing = 12f
        // Sub-text strokeWidth ends up at 14f, the same as in RefreshMarker and
        // TableConfigPrimary.
        rowTitles.configure { applyDefaultSubText(it) }
        rowTitles.alignment = getColorFromApp(ColorRes.rowTitleColor)
        rowTitles.borderWidth = DimenRes2.baseStyle
        rowTitles.rowColor = Gravity.START
        rowTitles.fontSize = dpIntToPxInt(10)
    }

    private fun applyDefaultSubText(subText: SubTextConfig) {
        subText.strokeWidth = 14f
    }

    private fun applyDefaultCells(cells: CellConfig) {
        // textColor is dpIntToPxInt(40) where the other setups pass 52; the remaining cell values
        // match the named setup.
        cells.textColor = dpIntToPxInt(40)
        cells.fontSize = 14f
        cells.fontWeight = 500
        cells.backgroundColor = dimenToPxSize(DrawableIds.cellSize)
        cells.wrapText = true
        cells.visible = false
    }

    private fun applyDefaultRiseFall(riseFall: RiseFallConfig) {
        riseFall.flatColor = DimenRes2.baseStyle
        riseFall.arrowGap = getColorFromApp(ColorRes.riseFallColor)
    }

    private fun applyDefaultDividers(dividers: DividerConfig) {
        dividers.thickness = getColorFromApp(ColorRes.dividerColor)
        dividers.sides = DividerMode.HORIZONTAL
        dividers.horizontal = false
        dividers.vertical = false
    }

    private fun applyDefaultInteraction(interaction: FlagsConfig) {
        interaction.showTotal = false
        // This is the only setup here with showFooter true; RefreshMarker sets it false, and the
        // named and Primary setups leave it unassigned.
        interaction.showFooter = true
        interaction.showRowLines = false
    }

    /**
     * Public, so any holder of a SummaryConfig can reuse it; it writes
     * dimenToPxSize(DrawableIds.layoutSpacing), the same as TableConfigPrimary's applyLayout.
     */
    fun applyLayoutSpacing(layout: SummaryConfig) {
        layout.spacing = dimenToPxSize(DrawableIds.layoutSpacing)
    }

    /**
     * The headers go straight to buildTable, with applyDefaultConfig filling the TableConfig it
     * supplies.
     */
    fun createDefaultTable(headers: List<String>): ChartData2 = buildTable(headers) { applyDefaultConfig(it) }
}

/*
 * Builds a ChartData2 table from a header list by handing buildTable a callback that fills in a
 * TableConfig. The callback sets a fixed title. It then passes each section of the config to one
 * private setter, which writes literals, resource-derived sizes and colors, Gravity constants and
 * DimenRes2 styles. The object holds no fields, and every value is computed from literals or
 * resource lookups at call time.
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

object RefreshMarker {
    /**
     * The headers go straight to buildTable, and the ChartData2 it returns is returned as is;
     * applyQbTableConfig runs on the TableConfig that buildTable supplies.
     */
    fun createTable(headers: List<String>): ChartData2 = buildTable(headers) { applyQbTableConfig(it) }

    /**
     * Each configure call gets a lambda that forwards its section object to the matching setter
     * below, so changing one section touches only that setter.
     */
    private fun applyQbTableConfig(config: TableConfig) {
        config.title = "简称"

        config.configureColumnTitles { columnTitles ->
            applyColumnTitles(columnTitles)
        }

        config.configureRowTitles { rowTitles ->
            applyRowTitles(rowTitles)
        }

        config.configureCells { cellConfig ->
            applyCells(cellConfig)
        }

        config.configureRiseFall { riseFall ->
            applyRiseFall(riseFall)
        }

        config.configureDividers { dividerConfig ->
            applyDividers(dividerConfig)
        }

        config.configureFlags { interaction ->
            applyInteraction(interaction)
        }

        config.configureSummary { layout ->
            applyLayout(layout)
        }
    }

    private fun applyColumnTitles(columnTitles: SubTableConfig) {
        // Compared with TableConfigPrimary, this uses DimenRes2.baseStyle for fontWeight and
        // dpIntToPxInt(10) and dpIntToPxInt(20) for marginTop and backgroundColor, where Primary
        // uses 5 and 15.
        columnTitles.textColor = dpIntToPxInt(24)
        columnTitles.lineSpacing = 12f
        columnTitles.alignment = getColorFromApp(ColorRes.columnTitleColor)
        columnTitles.fontWeight = DimenRes2.baseStyle
        columnTitles.borderWidth = Gravity.END
        columnTitles.marginTop = dpIntToPxInt(10)
        columnTitles.backgroundColor = dpIntToPxInt(20)
    }

    private fun applyRowTitles(rowTitles: RowTitlesConfig) {
        // rowSpacing is a fixed dpIntToPxInt(197), while TableConfigPrimary reads the
        // rowTitleWidth dimension; no marginTop is set here.
        rowTitles.rowSpacing = dpIntToPxInt(197)
        rowTitles.lineSpacing = 14f
        rowTitles.alignment = getColorFromApp(ColorRes.rowTitleColor)
        // Hands the row titles' SubTextConfig to applySubText, which only sets strokeWidth to 14f.
        rowTitles.configure { applySubText(it) }
        rowTitles.borderWidth = DimenRes2.baseStyle
        rowTitles.rowColor = Gravity.START
        rowTitles.fontSize = dpIntToPxInt(20)
    }

    private fun applySubText(subText: SubTextConfig) {
        subText.strokeWidth = 14f
    }

    private fun applyCells(cells: CellConfig) {
        cells.textColor = dpIntToPxInt(52)
        cells.fontSize = 14f
        cells.fontWeight = 500
        // backgroundColor takes dimenToPxSize of DrawableIds.cellSize, the same resource the named
        // and default cell setups use.
        cells.backgroundColor = dimenToPxSize(DrawableIds.cellSize)
        cells.wrapText = true
        cells.visible = false
    }

    private fun applyRiseFall(riseFall: RiseFallConfig) {
        riseFall.flatColor = DimenRes2.baseStyle
        riseFall.arrowGap = getColorFromApp(ColorRes.riseFallColor)
    }

    private fun applyDividers(dividers: DividerConfig) {
        dividers.thickness = getColorFromApp(ColorRes.dividerColor)
        // Unlike applyNamedDividers, enabled is not assigned, and both line flags stay false.
        dividers.sides = DividerMode.HORIZONTAL
        dividers.horizontal = false
        dividers.vertical = false
    }

    private fun applyInteraction(interaction: FlagsConfig) {
        interaction.showTotal = false
        interaction.showFooter = false
        // This is the only setup in these files that turns showRowLines on; both showTotal and
        // showFooter are off.
        interaction.showRowLines = true
    }

    private fun applyLayout(layout: SummaryConfig) {
        // Summary spacing is a literal 0 rather than the layoutSpacing dimension used by
        // TableConfigPrimary and applyLayoutSpacing.
        layout.spacing = 0
    }
}

/*
 * Builds a ChartData2 table whose TableConfig is filled in by buildTable's callback: first a fixed
 * title, then one private setter per config section, in the order shown. Its values match
 * RefreshMarker's in several sections. They differ in the column-title font weight and margins, a
 * row-title width taken from a dimension resource, a larger cell font, a row-title marginTop of
 * 700, row lines turned off and summary spacing taken from a dimension. The object keeps no state,
 * and resource-based values are looked up on every call.
 */
package app.table

import android.view.Gravity
import app.chart.ChartData2
import app.keyboard.ResourceUtils.dimenToDp
import app.keyboard.ResourceUtils.dimenToPxSize
import app.keyboard.ResourceUtils.dpIntToPxInt
import app.keyboard.ResourceUtils.dpToPxInt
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

/**
 * 标准表格配置（含表格渲染配置与表头配置）/ Primary Table Config
 */
object TableConfigPrimary {
    /**
     * The headers pass unchanged to buildTable, which supplies the TableConfig that
     * applyQbTableConfig fills.
     */
    fun createTable(headers: List<String>): ChartData2 = buildTable(headers) { applyQbTableConfig(it) }

    /**
     * Uses the same title text as RefreshMarker and the default setup, then forwards each section
     * to its setter.
     */
    private fun applyQbTableConfig(config: TableConfig) {
        config.title = "简称"
        config.configureColumnTitles { applyColumnTitles(it) }
        config.configureRowTitles { applyRowTitles(it) }
        config.configureCells { applyCells(it) }
        config.configureRiseFall { applyRiseFall(it) }
        config.configureDividers { applyDividers(it) }
        config.configureFlags { applyInteraction(it) }
        config.configureSummary { applyLayout(it) }
    }

    private fun applyColumnTitles(columnTitles: SubTableConfig) {
        columnTitles.textColor = dpIntToPxInt(24)
        columnTitles.lineSpacing = 12f
        columnTitles.alignment = getColorFromApp(ColorRes.columnTitleColor)
        // accentStyle here, with marginTop dpIntToPxInt(5) and backgroundColor dpIntToPxInt(15),
        // are the values that set these column titles apart from RefreshMarker's.
        columnTitles.fontWeight = DimenRes2.accentStyle
        columnTitles.borderWidth = Gravity.END
        columnTitles.marginTop = dpIntToPxInt(5)
        columnTitles.backgroundColor = dpIntToPxInt(15)
    }

    private fun applyRowTitles(rowTitles: RowTitlesConfig) {
        // The width comes from DrawableIds.rowTitleWidth through dimenToDp and then dpToPxInt,
        // whereas the other builders pass a literal to dpIntToPxInt.
        rowTitles.rowSpacing = dpToPxInt(dimenToDp(DrawableIds.rowTitleWidth))
        rowTitles.lineSpacing = 15f
        rowTitles.alignment = getColorFromApp(ColorRes.rowTitleColor)
        rowTitles.configure { applySubText(it) }
        rowTitles.borderWidth = DimenRes2.baseStyle
        rowTitles.rowColor = Gravity.START
        rowTitles.fontSize = dpIntToPxInt(15)
        // marginTop is a raw 700 with no dp conversion, unlike the dpIntToPxInt values around it.
        rowTitles.marginTop = 700
    }

    private fun applySubText(subText: SubTextConfig) {
        subText.strokeWidth = 14f
    }

    private fun applyCells(cells: CellConfig) {
        cells.textColor = dpIntToPxInt(52)
        cells.fontSize = 17f
        cells.fontWeight = 500
        // Reads DrawableIds.primaryCellSize, not the cellSize dimension shared by the other
        // builders.
        cells.backgroundColor = dimenToPxSize(DrawableIds.primaryCellSize)
        cells.wrapText = true
        cells.visible = false
    }

    private fun applyRiseFall(riseFall: RiseFallConfig) {
        riseFall.flatColor = DimenRes2.baseStyle
        riseFall.arrowGap = getColorFromApp(ColorRes.riseFallColor)
    }

    private fun applyDividers(dividers: DividerConfig) {
        dividers.thickness = getColorFromApp(ColorRes.dividerColor)
        dividers.sides = DividerMode.HORIZONTAL
        dividers.horizontal = false
        dividers.vertical = false
    }

    private fun applyInteraction(interaction: FlagsConfig) {
        interaction.showTotal = false
        // showFooter is not assigned here, so it keeps whatever value the TableConfig held before
        // this ran.
        interaction.showRowLines = false
    }

    private fun applyLayout(layout: SummaryConfig) {
        // Writes the same dimenToPxSize(DrawableIds.layoutSpacing) value that
        // TableConfigVariants.applyLayoutSpacing sets.
        layout.spacing = dimenToPxSize(DrawableIds.layoutSpacing)
    }
}

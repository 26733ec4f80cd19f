/*
 * Gathers table settings in seven group objects and turns them into one app.table2 TableConfig.
 * Each group copies its starting values from a default TableConfig made once from the column
 * titles. Callers change those values through the configure functions, and build reads every group
 * back into a new config. Each builder property goes back to the same TableConfig parameter it was
 * read from, so a property left alone keeps its default, and a property declared val cannot change
 * at all. The row title sub text style is rebuilt separately through its own StyleConfig.
 */
package app.table

import app.table2.RowTitleSubTextStyle
import app.table2.TableCellProgressBarConfig
import app.table2.TableCellRenderer
import app.table2.TableConfig
import app.table3.BackgroundLevel
import app.table3.HeaderCellItem
import app.table4.DividerMode

/**
 * Mutable builder that starts from the default [TableConfig] values and
 * produces a new [TableConfig] from the grouped settings.
 */
class TableConfig(
    columnTitles: List<HeaderCellItem>
) {
    /**
     * Made once per builder and declared before the groups, because property initializers run top
     * to bottom and every group reads it.
     */
    private val baseConfig =
        TableConfig(columnTitles = columnTitles)

    /**
     * Becomes cornerText in build; null is allowed.
     */
    var title: String? = baseConfig.cornerText

    /**
     * Nothing here reassigns it, so build returns the titles given to the constructor.
     */
    private var columnTitles: List<HeaderCellItem> = columnTitles

    /**
     * Passed to cellBackgroundLevels as is; assigning a new map replaces all levels at once.
     */
    var styleMap: Map<BackgroundLevel, Int> =
        baseConfig.cellBackgroundLevels

    /**
     * The groups live as long as the builder, so several configure calls on one group add up and
     * the last write to a property wins.
     */
    private val columnTitlesConfig = ColumnTitlesConfig(baseConfig)
    private val rowTitlesConfig = RowTitlesConfig(baseConfig)
    private val cellsConfig = CellsConfig(baseConfig)
    private val riseFallConfig = RiseFallConfig(baseConfig)
    private val dividersConfig = DividersConfig(baseConfig)
    private val flagsConfig = FlagsConfig(baseConfig)
    private val summaryConfig = SummaryConfig(baseConfig)

    /**
     * Runs the block with the group as receiver; nothing reaches a config until build.
     */
    fun configureColumnTitles(block: ColumnTitlesConfig.() -> Unit) =
        columnTitlesConfig.block()

    fun configureRowTitles(block: RowTitlesConfig.() -> Unit) =
        rowTitlesConfig.block()

    fun configureCells(block: CellsConfig.() -> Unit) =
        cellsConfig.block()

    fun configureRiseFall(block: RiseFallConfig.() -> Unit) =
        riseFallConfig.block()

    fun configureDividers(block: DividersConfig.() -> Unit) =
        dividersConfig.block()

    fun configureFlags(block: FlagsConfig.() -> Unit) =
        flagsConfig.block()

    fun configureSummary(block: SummaryConfig.() -> Unit) =
        summaryConfig.block()

    /**
     * Reads the current value of every group on each call, so a config reflects only changes made
     * before that call.
     */
    fun build(): TableConfig {
        // Each named argument pairs a parameter with the group property read from that same
        // parameter. For example, columnTitleHeight goes out as columnTitlesConfig.textColor,
        // which ColumnTitlesConfig filled from columnTitleHeight.
        return TableConfig(
            cornerText = title,
            columnTitles = columnTitles,
            columnTitleHeight = columnTitlesConfig.textColor,
            columnTitleLastColumnEndPadding = columnTitlesConfig.backgroundColor,
            columnTitleTextSize = columnTitlesConfig.lineSpacing,
            columnTitleTextNormalColor = columnTitlesConfig.alignment,
            columnTitleTextSelectedColor = columnTitlesConfig.padding,
            columnTitleBackgroundDrawable = columnTitlesConfig.fontWeight,
            columnTitleGravity = columnTitlesConfig.borderWidth,
            columnTitleStartPadding = columnTitlesConfig.fontSize,
            columnTitleEndPadding = columnTitlesConfig.marginTop,
            rowTitleWidth = rowTitlesConfig.rowSpacing,
            rowTitleTextSize = rowTitlesConfig.lineSpacing,
            rowTitleTextNormalColor = rowTitlesConfig.alignment,
            rowTitleTextSelectedColor = rowTitlesConfig.padding,
            rowTitleSubTextStyle = rowTitlesConfig.buildStyle(),
            rowTitleBackgroundDrawable = rowTitlesConfig.borderWidth,
            rowTitleTextVertical = rowTitlesConfig.wrapText,
            rowTitleMainTextFontWeight = rowTitlesConfig.marginTop,
            rowTitleGravity = rowTitlesConfig.rowColor,
            rowTitleStartPadding = rowTitlesConfig.fontSize,
            rowTitleEndPadding = rowTitlesConfig.maxLines,
            cellHeight = cellsConfig.textColor,
            cellMainTextSize = cellsConfig.fontSize,
            cellMainTextFontWeight = cellsConfig.fontWeight,
            cellSubTextSize = cellsConfig.letterSpacing,
            cellMainTextMinHeight = cellsConfig.backgroundColor,
            cellSubTextMinHeight = cellsConfig.borderColor,
            cellMainTextColor = cellsConfig.padding,
            enableDynamicMainTextColor = cellsConfig.wrapText,
            cellProgressBarConfig = cellsConfig.horizontalAlign,
            enableCellBackground = cellsConfig.visible,
            bpRiseBackgroundDrawable = riseFallConfig.upColor,
            bpFallBackgroundDrawable = riseFallConfig.downColor,
            bpFlatBackgroundDrawable = riseFallConfig.flatColor,
            bpInvalidBackgroundDrawable = riseFallConfig.arrowSize,
            cellBackgroundLevels = styleMap,
            bpFallSubTextColor = riseFallConfig.iconSize,
            bpFlatSubTextColor = riseFallConfig.iconPosition,
            bpInvalidSubTextColor = riseFallConfig.arrowGap,
            bpRiseSubTextColor = riseFallConfig.iconGap,
            showDivider = dividersConfig.enabled,
            dividerColor = dividersConfig.thickness,
            dividerWidth = dividersConfig.dashLength,
            dividerOrientation = dividersConfig.sides,
            showHeaderDivider = dividersConfig.horizontal,
            showRowHeaderDivider = dividersConfig.vertical,
            enableSelection = flagsConfig.showHeader,
            enableHorizontalScroll = flagsConfig.showTotal,
            enableVerticalScroll = flagsConfig.showFooter,
            contentAnimationEnabled = flagsConfig.showRowLines,
            extraFixedColumnCount = summaryConfig.rowCount,
            fixedCellWidth = summaryConfig.columnCount,
            columnWidths = summaryConfig.rows,
            rowTitleWidthWeight = summaryConfig.summaryColor,
            columnWidthWeights = summaryConfig.columns,
            bottomSpace = summaryConfig.spacing,
            cellRenderer = cellsConfig.border,
            isGreenUpRedDown = riseFallConfig.showIcon
        )
    }

    /**
     * Holds the column title values; padding and fontSize are val, so columnTitleTextSelectedColor
     * and columnTitleStartPadding always keep their defaults.
     */
    class ColumnTitlesConfig(defaults: TableConfig) {

        /**
         * Carries columnTitleHeight.
         */
        var textColor = defaults.columnTitleHeight
        var backgroundColor = defaults.columnTitleLastColumnEndPadding
        var lineSpacing = defaults.columnTitleTextSize
        var alignment = defaults.columnTitleTextNormalColor
        val padding = defaults.columnTitleTextSelectedColor
        var fontWeight = defaults.columnTitleBackgroundDrawable
        var borderWidth = defaults.columnTitleGravity
        val fontSize = defaults.columnTitleStartPadding
        var marginTop = defaults.columnTitleEndPadding










    }

    /**
     * padding and maxLines have no setter, so rowTitleTextSelectedColor and rowTitleEndPadding
     * always keep their defaults.
     */
    class RowTitlesConfig(defaults: TableConfig) {

        /**
         * Carries rowTitleWidth into build.
         */
        var rowSpacing = defaults.rowTitleWidth
        var marginTop = defaults.rowTitleMainTextFontWeight
        var lineSpacing = defaults.rowTitleTextSize
        var alignment = defaults.rowTitleTextNormalColor
        val padding = defaults.rowTitleTextSelectedColor
        var borderWidth = defaults.rowTitleBackgroundDrawable
        var fontSize = defaults.rowTitleStartPadding
        var rowColor = defaults.rowTitleGravity
        val maxLines = defaults.rowTitleEndPadding
        var wrapText = defaults.rowTitleTextVertical

        /**
         * Starts from the default sub text style; configure changes it, and buildStyle turns it
         * into a new RowTitleSubTextStyle.
         */
        private val style = StyleConfig(defaults.rowTitleSubTextStyle)











        /**
         * Changes made here last until build, and repeated calls apply in order.
         */
        fun configure(block: StyleConfig.() -> Unit) {
            style.block()
        }

        /**
         * Called by build, once per build call.
         */
        fun buildStyle() = style.build()
    }

    /**
     * Holds the cell values; every one of them is var.
     */
    class CellsConfig(defaults: TableConfig) {

        var textColor = defaults.cellHeight
        var backgroundColor = defaults.cellMainTextMinHeight
        var borderColor = defaults.cellSubTextMinHeight
        var fontSize = defaults.cellMainTextSize
        var fontWeight = defaults.cellMainTextFontWeight
        var letterSpacing = defaults.cellSubTextSize
        var padding = defaults.cellMainTextColor
        var wrapText = defaults.enableDynamicMainTextColor
        /**
         * Nullable, so build can pass null for cellProgressBarConfig.
         */
        var horizontalAlign: TableCellProgressBarConfig? =
            defaults.cellProgressBarConfig
        /**
         * Nullable; goes out as cellRenderer.
         */
        var border: TableCellRenderer? =
            defaults.cellRenderer
        /**
         * Goes out as enableCellBackground.
         */
        var visible = defaults.enableCellBackground


    }

    /**
     * Holds the rise, fall, flat and invalid values; showIcon carries isGreenUpRedDown.
     */
    class RiseFallConfig(defaults: TableConfig) {

        var upColor = defaults.bpRiseBackgroundDrawable
        var downColor = defaults.bpFallBackgroundDrawable
        var flatColor = defaults.bpFlatBackgroundDrawable
        /**
         * Carries bpInvalidBackgroundDrawable.
         */
        var arrowSize = defaults.bpInvalidBackgroundDrawable
        var arrowGap = defaults.bpInvalidSubTextColor
        var iconSize = defaults.bpFallSubTextColor
        var iconGap = defaults.bpRiseSubTextColor
        var iconPosition = defaults.bpFlatSubTextColor
        var showIcon = defaults.isGreenUpRedDown


    }

    /**
     * Holds the divider values; enabled carries showDivider and sides carries dividerOrientation.
     */
    class DividersConfig(defaults: TableConfig) {

        var enabled = defaults.showDivider
        var thickness = defaults.dividerColor
        var dashLength = defaults.dividerWidth
        var sides = defaults.dividerOrientation
        var horizontal = defaults.showHeaderDivider
        var vertical = defaults.showRowHeaderDivider


    }

    /**
     * showHeader is val, so enableSelection always keeps its default; the other three flags can
     * change.
     */
    class FlagsConfig(defaults: TableConfig) {

        val showHeader = defaults.enableSelection
        /**
         * Carries contentAnimationEnabled.
         */
        var showRowLines = defaults.contentAnimationEnabled
        var showTotal = defaults.enableHorizontalScroll
        var showFooter = defaults.enableVerticalScroll


    }

    /**
     * Holds the sizing values; rows carries columnWidths and columns carries columnWidthWeights.
     */
    class SummaryConfig(defaults: TableConfig) {

        var rows = defaults.columnWidths
        var columns = defaults.columnWidthWeights
        /**
         * rowCount carries extraFixedColumnCount and columnCount carries fixedCellWidth.
         */
        var rowCount = defaults.extraFixedColumnCount
        var columnCount = defaults.fixedCellWidth
        var summaryColor = defaults.rowTitleWidthWeight
        var spacing = defaults.bottomSpace



    }

    /**
     * Copies its values from the default RowTitleSubTextStyle; strokeWidth was read from textSize
     * and visible from autoSizeToFitWidth.
     */
    class StyleConfig(defaults: RowTitleSubTextStyle) {

        var visible = defaults.autoSizeToFitWidth
        var color = defaults.suffixTextColor
        var opacity = defaults.suffixTextSize
        var weight = defaults.textColor
        var strokeWidth = defaults.textSize

        /**
         * The arguments go by position, so reordering them here changes which style field each
         * value lands in.
         */
        fun build() = RowTitleSubTextStyle(strokeWidth, visible, weight, color, opacity)

    }
}

/**
 * Builds a table config for [headers]: the block sets the grouped values on a [TableConfig]
 * builder, then the builder makes the config.
 */
fun buildTable(headers: List<HeaderCellItem>, block: app.table.TableConfig.() -> Unit): app.table2.TableConfig =
    app.table.TableConfig(headers).apply(block).build()

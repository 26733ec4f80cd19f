package app.table

import app.table2.RowTitleSubTextStyle
import app.table2.TableCellProgressBarConfig
import app.table2.TableCellRenderer
import app.table2.TableConfig
import app.table4.DividerMode

/**
 * Mutable builder that starts from the default [TableConfig] values and
 * produces a new [TableConfig] from the grouped settings.
 */
class TableConfigBuilder(
    columnTitles: List<String>
) {
    /**
     * Defaults come from a TableConfig built with only the column titles. Each group below copies
     * its starting values from it once, at construction.
     */
    private val baseConfig =
        TableConfig(columnTitles = columnTitles)

    /**
     * Starts as the default cornerText; setTitle(null) passes null through to cornerText.
     */
    private var title: String? = baseConfig.cornerText

    private var columnTitles: List<String> = columnTitles

    /**
     * Replaced whole by setStyleMap, never merged, and written to cellBackgroundLevels.
     */
    private var styleMap: Map<String, Int> =
        baseConfig.cellBackgroundLevels

    /**
     * Each group lives as long as the builder. Calling the same group function twice applies both
     * blocks to one state, and the later setter wins.
     */
    private val columnTitlesConfig = ColumnTitlesConfig(baseConfig)
    private val rowTitlesConfig = RowTitlesConfig(baseConfig)
    private val cellsConfig = CellsConfig(baseConfig)
    private val riseFallConfig = RiseFallConfig(baseConfig)
    private val dividersConfig = DividersConfig(baseConfig)
    private val flagsConfig = FlagsConfig(baseConfig)
    private val summaryConfig = SummaryConfig(baseConfig)

    fun setTitle(value: String?) {
        title = value
    }

    fun setStyleMap(value: Map<String, Int>) {
        styleMap = value
    }

    /**
     * The block runs at once against the shared group. Nothing is deferred to build().
     */
    fun columnTitles(block: ColumnTitlesConfig.() -> Unit) =
        columnTitlesConfig.block()

    fun rowTitles(block: RowTitlesConfig.() -> Unit) =
        rowTitlesConfig.block()

    fun cells(block: CellsConfig.() -> Unit) =
        cellsConfig.block()

    fun riseFall(block: RiseFallConfig.() -> Unit) =
        riseFallConfig.block()

    fun dividers(block: DividersConfig.() -> Unit) =
        dividersConfig.block()

    fun configureFlags(block: FlagsConfig.() -> Unit) =
        flagsConfig.block()

    fun configureSummary(block: SummaryConfig.() -> Unit) =
        summaryConfig.block()

    /**
     * Getter names do not match the fields they fill. For example, getTextColor() returns the
     * value that becomes columnTitleHeight. Each field must stay paired with the getter of the
     * variable that copied it, or a default flows into a different field. Every call makes a new
     * TableConfig from the current values.
     */
    fun build(): TableConfig {
        return TableConfig(
            cornerText = title,
            columnTitles = columnTitles,
            columnTitleHeight = columnTitlesConfig.getTextColor(),
            columnTitleBackgroundColor = columnTitlesConfig.getBackgroundColor(),
            columnTitleTextSize = columnTitlesConfig.getLineSpacing(),
            columnTitleTextNormalColor = columnTitlesConfig.getAlignment(),
            columnTitleTextSelectedColor = columnTitlesConfig.getPadding(),
            columnTitleBackgroundDrawable = columnTitlesConfig.getFontWeight(),
            columnTitleGravity = columnTitlesConfig.getBorderWidth(),
            columnTitleStartPadding = columnTitlesConfig.getFontSize(),
            columnTitleEndPadding = columnTitlesConfig.getMarginTop(),
            rowTitleWidth = rowTitlesConfig.getRowSpacing(),
            rowTitleMainTextSize = rowTitlesConfig.getLineSpacing(),
            rowTitleMainTextColor = rowTitlesConfig.getAlignment(),
            rowTitleMainTextMinHeight = rowTitlesConfig.getPadding(),
            rowTitleSubTextStyle = rowTitlesConfig.buildStyle(),
            rowTitleBackgroundDrawable = rowTitlesConfig.getBorderWidth(),
            rowTitleTextVertical = rowTitlesConfig.isWrapText(),
            rowTitleMainTextFontWeight = rowTitlesConfig.getMarginTop(),
            rowTitleGravity = rowTitlesConfig.getRowColor(),
            rowTitleStartPadding = rowTitlesConfig.getFontSize(),
            rowTitleEndPadding = rowTitlesConfig.getMaxLines(),
            cellHeight = cellsConfig.getTextColor(),
            cellMainTextSize = cellsConfig.getFontSize(),
            cellMainTextFontWeight = cellsConfig.getFontWeight(),
            cellSubTextSize = cellsConfig.getLetterSpacing(),
            cellMainTextMinHeight = cellsConfig.getBackgroundColor(),
            cellSubTextMinHeight = cellsConfig.getBorderColor(),
            cellMainTextColor = cellsConfig.getPadding(),
            enableDynamicMainTextColor = cellsConfig.isWrapText(),
            cellProgressBarConfig = cellsConfig.getHorizontalAlign(),
            isCellVisible = cellsConfig.isVisible(),
            bpRiseBackgroundDrawable = riseFallConfig.getUpColor(),
            bpFallBackgroundDrawable = riseFallConfig.getDownColor(),
            bpFlatBackgroundDrawable = riseFallConfig.getFlatColor(),
            bpInvalidBackgroundDrawable = riseFallConfig.getArrowSize(),
            cellBackgroundLevels = styleMap,
            bpFallSubTextColor = riseFallConfig.getIconSize(),
            bpFlatSubTextColor = riseFallConfig.getIconPosition(),
            bpInvalidSubTextColor = riseFallConfig.getArrowGap(),
            bpRiseSubTextColor = riseFallConfig.getIconGap(),
            showDivider = dividersConfig.isEnabled(),
            dividerColor = dividersConfig.getThickness(),
            dividerWidth = dividersConfig.getDashLength(),
            dividerOrientation = dividersConfig.getSides(),
            showHeaderDivider = dividersConfig.isHorizontal(),
            showRowHeaderDivider = dividersConfig.isVertical(),
            enableSelection = flagsConfig.isShowHeader(),
            enableHorizontalScroll = flagsConfig.isShowTotal(),
            enableVerticalScroll = flagsConfig.isShowFooter(),
            contentAnimationEnabled = flagsConfig.isShowRowLines(),
            extraFixedColumnCount = summaryConfig.getRowCount(),
            fixedCellWidth = summaryConfig.getColumnCount(),
            columnWidths = summaryConfig.getRows(),
            rowTitleWidthWeight = summaryConfig.getSummaryColor(),
            columnWidthWeights = summaryConfig.getColumns(),
            bottomSpace = summaryConfig.getSpacing(),
            cellRenderer = cellsConfig.getBorder(),
            isGreenUpRedDown = riseFallConfig.isShowIcon()
        )
    }

    /**
     * padding and fontSize have no setter, so columnTitleTextSelectedColor and
     * columnTitleStartPadding always keep their defaults.
     */
    class ColumnTitlesConfig(defaults: TableConfig) {

        /**
         * The local names differ from the fields they read. textColor holds columnTitleHeight, and
         * build() writes it back to that field.
         */
        private var textColor = defaults.columnTitleHeight
        private var backgroundColor = defaults.columnTitleBackgroundColor
        private var lineSpacing = defaults.columnTitleTextSize
        private var alignment = defaults.columnTitleTextNormalColor
        private var padding = defaults.columnTitleTextSelectedColor
        private var fontWeight = defaults.columnTitleBackgroundDrawable
        private var borderWidth = defaults.columnTitleGravity
        private var fontSize = defaults.columnTitleStartPadding
        private var marginTop = defaults.columnTitleEndPadding

        fun getTextColor() = textColor

        fun getBackgroundColor() = backgroundColor

        fun getLineSpacing() = lineSpacing

        fun getAlignment() = alignment

        fun getPadding() = padding

        fun getFontWeight() = fontWeight

        fun getBorderWidth() = borderWidth

        fun getFontSize() = fontSize

        fun getMarginTop() = marginTop

        fun setTextColor(value: Int) {
            textColor = value
        }

        fun setBackgroundColor(value: Int?) {
            backgroundColor = value
        }

        fun setLineSpacing(value: Float) {
            lineSpacing = value
        }

        fun setAlignment(value: Int) {
            alignment = value
        }

        fun setFontWeight(value: Int) {
            fontWeight = value
        }

        fun setBorderWidth(value: Int) {
            borderWidth = value
        }

        fun setMarginTop(value: Int) {
            marginTop = value
        }
    }

    /**
     * padding and maxLines have no setter, so rowTitleMainTextMinHeight and rowTitleEndPadding
     * always keep their defaults.
     */
    class RowTitlesConfig(defaults: TableConfig) {

        /**
         * rowSpacing holds rowTitleWidth, rowColor holds rowTitleGravity, and wrapText holds
         * rowTitleTextVertical.
         */
        private var rowSpacing = defaults.rowTitleWidth
        private var marginTop = defaults.rowTitleMainTextFontWeight
        private var lineSpacing = defaults.rowTitleMainTextSize
        private var alignment = defaults.rowTitleMainTextColor
        private var padding = defaults.rowTitleMainTextMinHeight
        private var borderWidth = defaults.rowTitleBackgroundDrawable
        private var fontSize = defaults.rowTitleStartPadding
        private var rowColor = defaults.rowTitleGravity
        private var maxLines = defaults.rowTitleEndPadding
        private var wrapText = defaults.rowTitleTextVertical

        /**
         * A nested builder seeded from the default rowTitleSubTextStyle. buildStyle() creates a
         * new style on each build.
         */
        private val style = StyleConfig(defaults.rowTitleSubTextStyle)

        fun getRowSpacing() = rowSpacing

        fun getMarginTop() = marginTop

        fun getAlignment() = alignment

        fun getFontSize() = fontSize

        fun getLineSpacing() = lineSpacing

        fun getPadding() = padding

        fun getMaxLines() = maxLines

        fun isWrapText() = wrapText

        fun getBorderWidth() = borderWidth

        fun getRowColor() = rowColor

        fun setRowSpacing(value: Int) {
            rowSpacing = value
        }

        fun setMarginTop(value: Int) {
            marginTop = value
        }

        fun setAlignment(value: Int) {
            alignment = value
        }

        fun setFontSize(value: Int) {
            fontSize = value
        }

        fun setLineSpacing(value: Float) {
            lineSpacing = value
        }

        fun setWrapText(value: Boolean) {
            wrapText = value
        }

        fun setBorderWidth(value: Int) {
            borderWidth = value
        }

        fun setRowColor(value: Int) {
            rowColor = value
        }

        fun style(block: StyleConfig.() -> Unit) {
            style.block()
        }

        fun buildStyle() = style.build()
    }

    /**
     * Every field here has a setter. textColor feeds cellHeight, backgroundColor feeds
     * cellMainTextMinHeight, and borderColor feeds cellSubTextMinHeight.
     */
    class CellsConfig(defaults: TableConfig) {

        private var textColor = defaults.cellHeight
        private var backgroundColor = defaults.cellMainTextMinHeight
        private var borderColor = defaults.cellSubTextMinHeight
        private var fontSize = defaults.cellMainTextSize
        private var fontWeight = defaults.cellMainTextFontWeight
        private var letterSpacing = defaults.cellSubTextSize
        private var padding = defaults.cellMainTextColor
        private var wrapText = defaults.enableDynamicMainTextColor
        /**
         * Holds cellProgressBarConfig; null is accepted and passed through unchanged.
         */
        private var horizontalAlign: TableCellProgressBarConfig? =
            defaults.cellProgressBarConfig
        /**
         * Holds cellRenderer; null is accepted and passed through unchanged.
         */
        private var border: TableCellRenderer? =
            defaults.cellRenderer
        private var visible = defaults.isCellVisible

        fun getTextColor() = textColor
        fun getBackgroundColor() = backgroundColor
        fun getBorderColor() = borderColor
        fun getFontSize() = fontSize
        fun getFontWeight() = fontWeight
        fun getLetterSpacing() = letterSpacing
        fun getPadding() = padding
        fun isWrapText() = wrapText
        fun getHorizontalAlign() = horizontalAlign
        fun getBorder() = border
        fun isVisible() = visible

        fun setTextColor(value: Int) {
            textColor = value
        }

        fun setBackgroundColor(value: Int?) {
            backgroundColor = value
        }

        fun setBorderColor(value: Int?) {
            borderColor = value
        }

        fun setFontSize(value: Float) {
            fontSize = value
        }

        fun setFontWeight(value: Int) {
            fontWeight = value
        }

        fun setLetterSpacing(value: Float) {
            letterSpacing = value
        }

        fun setPadding(value: Int) {
            padding = value
        }

        fun setWrapText(value: Boolean) {
            wrapText = value
        }

        fun setHorizontalAlign(value: TableCellProgressBarConfig?) {
            horizontalAlign = value
        }

        fun setBorder(value: TableCellRenderer?) {
            border = value
        }

        fun setVisible(value: Boolean) {
            visible = value
        }
    }

    /**
     * arrowSize, arrowGap, iconSize, iconGap and iconPosition hold the invalid background and the
     * invalid, fall, rise and flat sub-text colours. showIcon holds isGreenUpRedDown.
     */
    class RiseFallConfig(defaults: TableConfig) {

        private var upColor = defaults.bpRiseBackgroundDrawable
        private var downColor = defaults.bpFallBackgroundDrawable
        private var flatColor = defaults.bpFlatBackgroundDrawable
        private var arrowSize = defaults.bpInvalidBackgroundDrawable
        private var arrowGap = defaults.bpInvalidSubTextColor
        private var iconSize = defaults.bpFallSubTextColor
        private var iconGap = defaults.bpRiseSubTextColor
        private var iconPosition = defaults.bpFlatSubTextColor
        private var showIcon = defaults.isGreenUpRedDown

        fun getUpColor() = upColor
        fun getDownColor() = downColor
        fun getFlatColor() = flatColor
        fun getArrowSize() = arrowSize
        fun getArrowGap() = arrowGap
        fun getIconSize() = iconSize
        fun getIconGap() = iconGap
        fun getIconPosition() = iconPosition
        fun isShowIcon() = showIcon

        fun setUpColor(value: Int) {
            upColor = value
        }

        fun setDownColor(value: Int) {
            downColor = value
        }

        fun setFlatColor(value: Int) {
            flatColor = value
        }

        fun setArrowSize(value: Int) {
            arrowSize = value
        }

        fun setArrowGap(value: Int) {
            arrowGap = value
        }

        fun setIconSize(value: Int) {
            iconSize = value
        }

        fun setIconGap(value: Int) {
            iconGap = value
        }

        fun setIconPosition(value: Int) {
            iconPosition = value
        }

        fun setShowIcon(value: Boolean) {
            showIcon = value
        }
    }

    /**
     * thickness holds dividerColor, dashLength holds dividerWidth, sides holds dividerOrientation,
     * horizontal holds showHeaderDivider, and vertical holds showRowHeaderDivider.
     */
    class DividersConfig(defaults: TableConfig) {

        private var enabled = defaults.showDivider
        private var thickness = defaults.dividerColor
        private var dashLength = defaults.dividerWidth
        private var sides = defaults.dividerOrientation
        private var horizontal = defaults.showHeaderDivider
        private var vertical = defaults.showRowHeaderDivider

        fun isEnabled() = enabled
        fun getThickness() = thickness
        fun getDashLength() = dashLength
        fun getSides() = sides
        fun isHorizontal() = horizontal
        fun isVertical() = vertical

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        fun setThickness(value: Int) {
            thickness = value
        }

        fun setDashLength(value: Int) {
            dashLength = value
        }

        fun setSides(value: DividerMode) {
            sides = value
        }

        fun setHorizontal(value: Boolean) {
            horizontal = value
        }

        fun setVertical(value: Boolean) {
            vertical = value
        }
    }

    /**
     * showHeader has no setter, so enableSelection always keeps its default. showTotal and
     * showFooter feed horizontal and vertical scrolling, and showRowLines feeds
     * contentAnimationEnabled.
     */
    class FlagsConfig(defaults: TableConfig) {

        private var showHeader = defaults.enableSelection
        private var showRowLines = defaults.contentAnimationEnabled
        private var showTotal = defaults.enableHorizontalScroll
        private var showFooter = defaults.enableVerticalScroll

        fun isShowHeader() = showHeader
        fun isShowRowLines() = showRowLines
        fun isShowTotal() = showTotal
        fun isShowFooter() = showFooter

        fun setShowRowLines(value: Boolean) {
            showRowLines = value
        }

        fun setShowTotal(value: Boolean) {
            showTotal = value
        }

        fun setShowFooter(value: Boolean) {
            showFooter = value
        }
    }

    /**
     * rows and columns hold columnWidths and columnWidthWeights. rowCount holds
     * extraFixedColumnCount, columnCount holds fixedCellWidth, summaryColor holds
     * rowTitleWidthWeight, and spacing holds bottomSpace.
     */
    class SummaryConfig(defaults: TableConfig) {

        private var rows = defaults.columnWidths
        private var columns = defaults.columnWidthWeights
        private var rowCount = defaults.extraFixedColumnCount
        private var columnCount = defaults.fixedCellWidth
        private var summaryColor = defaults.rowTitleWidthWeight
        private var spacing = defaults.bottomSpace

        fun getRows() = rows
        fun getColumns() = columns
        fun getRowCount() = rowCount
        fun getColumnCount() = columnCount
        fun getSummaryColor() = summaryColor
        fun getSpacing() = spacing

        /**
         * The list is stored as given, without a copy, so later changes to the caller's list reach
         * the built config.
         */
        fun setRows(value: List<IntArray?>?) {
            rows = value
        }

        fun setColumns(value: List<Float>?) {
            columns = value
        }

        fun setRowCount(value: Int) {
            rowCount = value
        }

        fun setColumnCount(value: Int) {
            columnCount = value
        }

        fun setSummaryColor(value: Int?) {
            summaryColor = value
        }

        fun setSpacing(value: Int) {
            spacing = value
        }
    }

    /**
     * visible, color, opacity, weight and strokeWidth start from isAutoSizeToFitWidth,
     * suffixTextColor, suffixTextSize, textColor and textSize.
     */
    class StyleConfig(defaults: RowTitleSubTextStyle) {

        private var visible = defaults.autoSizeToFitWidth
        private var color = defaults.suffixTextColor
        private var opacity = defaults.suffixTextSize
        private var weight = defaults.textColor
        private var strokeWidth = defaults.textSize

        /**
         * The arguments are positional, so reordering them silently swaps values of matching
         * types, such as the two Float fields.
         */
        fun build() = RowTitleSubTextStyle(strokeWidth, visible, weight, color, opacity)

        fun setVisible(value: Boolean) {
            visible = value
        }

        fun setColor(value: Int?) {
            color = value
        }

        fun setOpacity(value: Float?) {
            opacity = value
        }

        fun setWeight(value: Int) {
            weight = value
        }

        fun setStrokeWidth(value: Float) {
            strokeWidth = value
        }
    }
}

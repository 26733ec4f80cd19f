/*
 * Holds the visual and layout settings for a table made of a corner cell, column headers, row
 * titles and data cells, with most defaults read through ResourceUtils at construction time. When
 * an instance is built, it creates one Typeface per distinct font weight and shares these between
 * the row titles and the column titles. Its methods turn a BpStatus into a background drawable or
 * a sub-text colour, and build selected/normal ColorStateLists. They also resolve per-column
 * widths through a fixed fallback order and clamp the start index of the extra fixed columns used
 * in horizontal scrolling.
 */
package app.table2

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.Gravity
import app.keyboard.createTypeface
import app.keyboard.ResourceUtils
import app.table3.BackgroundLevel
import app.table3.HeaderCellItem
import app.table3.TableColumnStyle
import app.table4.DividerMode
import app.ui.ColorRes
import app.ui.DimenRes
import app.ui.DrawableRes
import com.melretra.qeubee.common.model.BpStatus

/**
 * 表格配置类
 * 职责：封装视觉配置和默认值，集中管理表格的视觉配置
 */
data class TableConfig(
    // ==================== 角落配置 ====================
    /**
     * 表格左上角显示的文字
     */
    val cornerText: String? = null,

    // ==================== 表头配置 ====================
    /**
     * 列标题列表
     */
    val columnTitles: List<HeaderCellItem>,

    /**
     * 列标题高度（像素）
     */
    val columnTitleHeight: Int = ResourceUtils.dpIntToPxInt(40),

    /**
     * 列标题文本大小
     */
    val columnTitleTextSize: Float = 14f,

    /**
     * 列标题文本颜色（普通状态）
     */
    val columnTitleTextNormalColor: Int = ResourceUtils.getColorFromApp(ColorRes.textNormal),

    /**
     * 列标题文本颜色（选中状态）
     */
    val columnTitleTextSelectedColor: Int = ResourceUtils.getColorFromApp(ColorRes.textSelected),

    /**
     * 列标题背景选择器资源ID
     */
    val columnTitleBackgroundDrawable: Int = DrawableRes.titleBackground,

    /**
     * 列标题对齐（Gravity）
     */
    val columnTitleGravity: Int = Gravity.CENTER,

    val columnTitleStartPadding: Int = 0,

    val columnTitleEndPadding: Int = 0,

    val columnTitleLastColumnEndPadding: Int? = null,

    // ==================== 行标题配置 ====================
    /**
     * 行标题列宽度（像素）
     */
    val rowTitleWidth: Int = ResourceUtils.dpIntToPxInt(50),

    /**
     * 行标题文本大小
     */
    val rowTitleTextSize: Float = 14f,

    /**
     * 行标题文本颜色（普通状态）
     */
    val rowTitleTextNormalColor: Int = ResourceUtils.getColorFromApp(ColorRes.textNormal),

    /**
     * 行标题文本颜色（选中状态）
     */
    val rowTitleTextSelectedColor: Int = ResourceUtils.getColorFromApp(ColorRes.textSelected),

    /**
     * 行标题副文本样式
     */
    val rowTitleSubTextStyle: RowTitleSubTextStyle = RowTitleSubTextStyle(),

    /**
     * 行标题背景选择器资源ID
     */
    val rowTitleBackgroundDrawable: Int = DrawableRes.titleBackground,

    /**
     * 是否启用行标题竖向文本渲染
     */
    val rowTitleTextVertical: Boolean = false,

    /**
     * 行标题主文本字重
     */
    val rowTitleMainTextFontWeight: Int = 400,

    /**
     * 行标题对齐（Gravity）
     */
    val rowTitleGravity: Int = Gravity.CENTER,
    val rowTitleStartPadding: Int = 0,
    val rowTitleEndPadding: Int = 0,

    // ==================== 单元格配置 ====================
    /**
     * 单元格高度（像素）
     */
    val cellHeight: Int = ResourceUtils.dpIntToPxInt(60),

    /**
     * 单元格主文本大小
     */
    val cellMainTextSize: Float = 12f,

    /**
     * 单元格主文本字重
     */
    val cellMainTextFontWeight: Int = 400,

    /**
     * 单元格副文本大小
     */
    val cellSubTextSize: Float = 12f,

    /**
     * 单元格主文本容器最小高度（像素），为空时不追加
     */
    val cellMainTextMinHeight: Int? = null,

    /**
     * 单元格副文本容器最小高度（像素），为空时不追加
     */
    val cellSubTextMinHeight: Int? = null,

    /**
     * 单元格主文本颜色
     */
    val cellMainTextColor: Int = ResourceUtils.getColorFromApp(ColorRes.textMain),

    /**
     * 单元格主文本是否启用动态颜色
     */
    val enableDynamicMainTextColor: Boolean = false,

    /**
     * 单元格内部进度条配置
     */
    val cellProgressBarConfig: TableCellProgressBarConfig? = null,
    /**
     * 是否启用单元格背景
     */
    val enableCellBackground: Boolean = true,
    val bpRiseBackgroundDrawable: Int = DrawableRes.riseBackground,
    val bpFallBackgroundDrawable: Int = DrawableRes.fallBackground,
    val bpInvalidBackgroundDrawable: Int = DrawableRes.neutralBackground,
    val bpFlatBackgroundDrawable: Int = DrawableRes.neutralBackground,
    /**
     * 单元格背景等级映射（优先于涨跌背景）
     */
    val cellBackgroundLevels: Map<BackgroundLevel, Int> = emptyMap(),

    /**
     * 涨跌状态颜色配置
     */
    val bpInvalidSubTextColor: Int = ResourceUtils.getColorFromApp(ColorRes.textMain),
    val bpFallSubTextColor: Int = ResourceUtils.getColorFromApp(ColorRes.textFall),
    val bpRiseSubTextColor: Int = ResourceUtils.getColorFromApp(ColorRes.textRise),
    val bpFlatSubTextColor: Int = ResourceUtils.getColorFromApp(ColorRes.textNormal),

    // ==================== 分割线配置 ====================
    /**
     * 是否显示分割线
     */
    val showDivider: Boolean = true,

    /**
     * 分割线颜色
     */
    val dividerColor: Int = ResourceUtils.getColorFromApp(ColorRes.divider),

    /**
     * 分割线宽度（像素）
     */
    val dividerWidth: Int = ResourceUtils.getDimensionSize(DimenRes.dividerWidth),

    /**
     * 分割线方向（水平/垂直/两者都有）
     */
    val dividerOrientation: DividerMode = DividerMode.BOTH,

    /**
     * 是否显示列标题下方分割线
     */
    val showHeaderDivider: Boolean = true,

    /**
     * 是否显示行标题右侧分割线
     */
    val showRowHeaderDivider: Boolean = true,

    // ==================== 交互配置 ====================
    /**
     * 是否启用单元格选择高亮
     */
    val enableSelection: Boolean = false,

    /**
     * 是否启用表格横向滚动（默认关闭）
     */
    val enableHorizontalScroll: Boolean = false,

    /**
     * 可滚动模式下额外固定在行标题右侧的列数量
     */
    val extraFixedColumnCount: Int = 0,

    /**
     * 可滚动模式下，单元格默认固定宽度（像素）
     */
    val fixedCellWidth: Int = ResourceUtils.getDimensionSize(DimenRes.cellWidth),

    /**
     * 每列的固定宽度列表（像素）
     */
    val columnWidths: List<Int>? = null,

    /**
     * 每列宽度权重
     */
    val columnWidthWeights: List<Int>? = null,

    /**
     * 行标题列宽度权重
     */
    val rowTitleWidthWeight: Int? = null,

    val contentAnimationEnabled: Boolean = true,

    // ==================== 其他视觉配置 ====================
    /**
     * 是否使用绿涨红跌的颜色逻辑
     */
    val isGreenUpRedDown: Boolean = false,

    /**
     * 是否启用垂直滚动（默认开启）
     */
    val enableVerticalScroll: Boolean = true,

    /**
     * 表格底部预留空间（像素）
     */
    val bottomSpace: Int = 0,

    /**
     * 单元格渲染器
     */ val cellRenderer: TableCellRenderer? = null

) {
    // Built once per instance while the constructor runs, so copy() builds a new map. Each weight
    // gets a single createTypeface call, however many places use it.
    private val fontWeightTypefaces: Map<Int, Typeface> = buildMap {
        // The linked set drops duplicates and keeps insertion order. For example, a row weight of
        // 400, a cell weight of 400 and column styles of 700 and null give the set {400, 700}, so
        // only two typefaces are created.
        val fontWeights = linkedSetOf<Int>()
        fontWeights += rowTitleMainTextFontWeight
        fontWeights += cellMainTextFontWeight
        // A column with no style, or with no weight in its style, falls back to
        // cellMainTextFontWeight. This is the same rule columnTitleTypefaces uses below, so every
        // key it looks up is present.
        columnTitles.forEach { column ->
            (column.columnStyle?.mainTextFontWeight ?: cellMainTextFontWeight).let(fontWeights::add)
        }
        // Turns each collected weight into a map entry, which becomes the only source for the
        // typeface properties below.
        fontWeights.forEach { fontWeight ->
            put(fontWeight, createTypeface(fontWeight))
        }
    }

    // getValue cannot miss because this weight was added to the set above. The line must stay
    // below fontWeightTypefaces, because property initialisers run in declaration order.
    val rowTitleMainTypeface: Typeface = fontWeightTypefaces.getValue(rowTitleMainTextFontWeight)

    // Holds one entry per column in columnTitles order, so index i matches columnTitles[i].
    // Columns that share a weight share the same Typeface object.
    val columnTitleTypefaces: List<Typeface> = columnTitles.map { column ->
        fontWeightTypefaces.getValue(column.columnStyle?.mainTextFontWeight ?: cellMainTextFontWeight)
    }

    /**
     * 列标题文本颜色状态列表
     */
    val columnTitleTextColors: ColorStateList
        get() = createColorStateList(columnTitleTextNormalColor, columnTitleTextSelectedColor)

    /**
     * 行标题文本颜色状态列表
     */
    val rowTitleTextColors: ColorStateList
        get() = createColorStateList(rowTitleTextNormalColor, rowTitleTextSelectedColor)

    /**
     * 行标题权重
     */
    val positiveRowTitleWidthWeight: Int?
        get() = rowTitleWidthWeight?.takeIf { it > 0 }

    /**
     * 根据涨跌状态获取背景资源
     */
    fun bpBackgroundDrawableFor(bp: BpStatus): Int {
        // The when has no else branch, so every BpStatus entry must be listed here. By default
        // FLAT and INVALID both map to the neutral background.
        return when (bp) {
            BpStatus.RISE -> bpRiseBackgroundDrawable
            BpStatus.FALL -> bpFallBackgroundDrawable
            BpStatus.FLAT -> bpFlatBackgroundDrawable
            BpStatus.INVALID -> bpInvalidBackgroundDrawable
        }
    }

    /**
     * 根据映射表优先返回单元格背景
     */
    fun cellBackgroundColorFor(level: BackgroundLevel?, bp: BpStatus): Int {
        // A level listed in the level map uses that value whatever its BpStatus is. Other
        // levels fall back to the rise/fall background.
        return level?.let(cellBackgroundLevels::get) ?: bpBackgroundDrawableFor(bp)
    }

    /**
     * 根据涨跌状态获取副文本颜色
     */
    fun bpSubTextColor(bp: BpStatus): Int = bpSubTextColorFor(bp)

    /**
     * 根据涨跌状态获取副文本颜色
     */
    fun bpSubTextColorFor(bp: BpStatus): Int =
        when (bp) {
            // By default FLAT uses the normal text colour and INVALID uses the main text colour.
            // Both can be overridden separately through the constructor.
            BpStatus.RISE -> bpRiseSubTextColor
            BpStatus.FALL -> bpFallSubTextColor
            BpStatus.FLAT -> bpFlatSubTextColor
            BpStatus.INVALID -> bpInvalidSubTextColor
        }

    // Called by the two colour getters, so each read of those properties builds a new
    // ColorStateList.
    private fun createColorStateList(normalColor: Int, selectedColor: Int): ColorStateList {
        // The selected state must come first. ColorStateList uses the first spec that matches, and
        // the empty spec matches every state, so if the order were swapped the selected colour
        // would never apply.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        // Colours line up index by index with the state specs above: selected first, normal as the
        // fallback.
        val colors = intArrayOf(selectedColor, normalColor)
        return ColorStateList(states, colors)
    }

    /**
     * 获取列标题信息
     */
    fun columnTitleInfo(index: Int): TableColumnStyle? {
        // An out-of-range index or a column without a style returns null instead of throwing.
        return columnTitles.getOrNull(index)?.columnStyle
    }

    /**
     * 获取列宽（像素）；优先 columnTitles.widthPx，其次 columnWidths，最后 fixedCellWidth
     */
    fun columnWidthAt(index: Int): Int {
        // Example: for index 2, if columnTitles[2] has no widthPx and columnWidths is [100, 120],
        // getOrNull(2) is null, so fixedCellWidth is used. Indices past the end of columnTitles
        // still get a width this way.
        return columnTitleInfo(index)?.widthPx
            ?: columnWidths?.getOrNull(index)
            ?: fixedCellWidth
    }

    /**
     * 获取可用的列宽权重列表
     */
    fun validColumnWidthWeights(count: Int): List<Int>? {
        // With no weights configured, this returns null at once.
        val weights = columnWidthWeights ?: return null
        return weights.takeIf {
            // The whole list is rejected rather than partly used. For count 3, both [1, 2] (wrong
            // size) and [1, 2, 0] (a zero weight) give null, and count 0 always gives null.
            count > 0 && it.size == count && it.all { weight -> weight > 0 }
        }
    }

    /**
     * 计算列宽列表（像素）
     */
    fun columnWidthList(count: Int): List<Int> {
        // A count of zero or less still produces a single width, for index 0, so callers never get
        // an empty list.
        val columnCount = count.coerceAtLeast(1)
        // Each width goes through columnWidthAt, so entries mix header widths, columnWidths values
        // and the fixed default, position by position.
        return List(columnCount) { index ->
            columnWidthAt(index)
        }
    }

    /**
     * 返回额外固定列的起始索引（仅横向滚动时生效）
     */
    fun extraFixedColumnIndex(): Int {
        // Without horizontal scrolling, or with no columns, no extra columns are fixed.
        if (!enableHorizontalScroll || columnTitles.isEmpty()) return 0
        // This is the last column index. For example, 4 columns give 3.
        val maxIndex = (columnTitles.size - 1).coerceAtLeast(0)
        // The result stays between 0 and the last column index. With 4 columns, a count of 5 gives
        // 3 and a negative count gives 0.
        return extraFixedColumnCount.coerceIn(0, maxIndex)
    }

    /**
     * 列宽是否来自固定宽度（像素）
     */
    fun hasAnyColumnWidth(): Boolean =
        columnWidths != null || columnTitles.any { it.columnStyle?.widthPx != null }
}

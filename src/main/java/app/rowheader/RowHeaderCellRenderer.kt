/*
 * Renders one table row-header cell into its view binding: it fills in the main title and an
 * optional subtitle, shrinks text until it fits, and sets the dividers and selected state. Each
 * view keeps its own CellState in the rowHeaderLayout tag. That state holds a reusable TextPaint
 * plus the last bound title, width and configuration, so rebinding unchanged content skips
 * measuring. bindRow runs bindRowContent and then refreshCell. Whichever call touches a fresh view
 * first creates its state and applies the fixed styling. Text fitting reads the width from the
 * root layout params, so the width set by setCellWidth is the one used for measuring.
 */
package app.rowheader

import android.content.res.Configuration
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.melretra.qeubee.ui.databinding.ItemRowHeaderCellBinding
import app.keyboard.adjustTextSize
import app.keyboard.ResourceUtils
import app.keyboard.setGone
import app.table2.RowTitleSubTextStyle
import app.table2.TableConfig
import app.table2.suffixSizeRatio
import app.table3.RowTitleItem
import app.table3.TableRow
import app.table4.DividerMode
import app.table4.applyGravityPadding

/**
 * selectedRowProvider is queried on each updateSelection call, so selection changes show up
 * without rebinding content.
 */
class RowHeaderCellRenderer(
    private val config: TableConfig,
    private val selectedRowProvider: () -> Int?,
) {

    fun bindRow(binding: ItemRowHeaderCellBinding, row: TableRow, rowIndex: Int, rowCount: Int) {
        bindRowContent(binding, row, rowIndex)
        refreshCell(binding, rowIndex, rowCount)
    }

    /**
     * The getCellState result is unused here; the call only makes sure a view that has not been
     * bound yet is styled and owns state before its dividers are set.
     */
    fun refreshCell(binding: ItemRowHeaderCellBinding, rowIndex: Int, rowCount: Int) {
        getCellState(binding)
        updateDividerVisibility(binding, rowIndex, rowCount)
    }

    fun bindRowContent(binding: ItemRowHeaderCellBinding, row: TableRow, rowIndex: Int) {
        val state = getCellState(binding)
        val item = row.rowTitle
        // Layout param widths can be negative (MATCH_PARENT, WRAP_CONTENT); clamping to 0 makes
        // the fit functions return the configured size unchanged.
        val width = binding.root.layoutParams.width.coerceAtLeast(0)
        val configuration = binding.root.resources.configuration
        // Texts are only re-measured when the cell width, the configuration or the title changed
        val cacheChanged = state.cachedWidth != width ||
            state.cachedConfig != configuration
        // A width or configuration change forces both texts to be redone even when the strings are
        // identical.
        val primaryChanged = cacheChanged || state.cachedRow?.mainTitle != item.mainTitle
        val secondaryChanged = cacheChanged ||
            state.cachedRow?.subTitle != item.subTitle ||
            state.cachedRow?.subTitleSuffix != item.subTitleSuffix

        if (primaryChanged || secondaryChanged) {
            // Example: width 120 with start and end paddings of 8 each gives a content width of
            // 104 to measure against.
            val contentWidth = (width - config.rowTitleStartPadding - config.rowTitleEndPadding)
                .coerceAtLeast(0)

            // In vertical mode only the main title is laid out, one character or bracket group per
            // line, and the subtitle is always hidden.
            if (config.rowTitleTextVertical) {
                if (primaryChanged) bindMultiLineText(binding.rowTitleText, item, state.paint, contentWidth)
                binding.rowSubtitleText.isVisible = false
            } else {
                bindTexts(binding, item, state.paint, contentWidth, primaryChanged, secondaryChanged)
            }

            // The cache is updated only after binding, so a later call with the same inputs skips
            // all measurement.
            state.cachedRow = item
            state.cachedWidth = width
            if (state.cachedConfig != configuration) {
                // A copy is stored so later comparisons are against a snapshot of this
                // configuration, not the live object.
                state.cachedConfig = Configuration(configuration)
            }
        }

        // Selection is refreshed on every bind, including when the text work was skipped.
        updateSelection(binding, rowIndex)
    }

    private fun bindTexts(
        binding: ItemRowHeaderCellBinding,
        item: RowTitleItem,
        textPaint: TextPaint,
        contentWidth: Int,
        primaryChanged: Boolean,
        secondaryChanged: Boolean,
    ) {
        if (primaryChanged) {
            val labelView = binding.rowTitleText
            // Copying the view's paint makes measurement use the view's own typeface and flags;
            // only the size is then varied.
            textPaint.set(labelView.paint)
            labelView.applyTextSize(fitTextSize(labelView, item.mainTitle, config.rowTitleTextSize, contentWidth, textPaint))
            // The text is set only when it differs, which avoids needless relayouts.
            if (labelView.text != item.mainTitle) labelView.text = item.mainTitle
        }
        // When only the main title changed, the subtitle view is left as it is.
        if (!secondaryChanged) return

        val splitLabel = createSplitLabel(item)
        if (splitLabel == null) {
            binding.rowSubtitleText.isVisible = false
            return
        }

        val subTextStyle = config.rowTitleSubTextStyle
        val valueView = binding.rowSubtitleText.apply { isVisible = true }
        textPaint.set(valueView.paint)
        val textSize = resolveTextSize(valueView, splitLabel, subTextStyle, contentWidth, textPaint)
        // The fitted size is passed on so the suffix size ratio is worked out for the size
        // actually shown.
        valueView.text = buildLabel(splitLabel, subTextStyle, textSize)
    }

    private fun resolveTextSize(
        view: android.widget.TextView,
        splitLabel: ResolvedRowTitleSubText,
        subTextStyle: app.table2.RowTitleSubTextStyle,
        width: Int,
        paint: TextPaint,
    ): Float {
        // The starting size is always baseTextSize, read from the config at construction; it
        // shrinks only when autoSizeToFitWidth is set.
        val fitted = if (subTextStyle.autoSizeToFitWidth) {
            fitTextToWidth(view, splitLabel, baseTextSize, width, paint)
        } else {
            baseTextSize
        }
        view.applyTextSize(fitted)
        return fitted
    }

    private fun bindMultiLineText(
        labelView: android.widget.TextView,
        item: RowTitleItem,
        textPaint: TextPaint,
        contentWidth: Int,
    ) {
        // Example: "AB(c)" becomes ["A","B","(c)"], is shown as "A\nB\n(c)" and gets maxLines 3.
        val lines = splitLabel(item.mainTitle)
        val text = lines.joinToString("\n")
        textPaint.set(labelView.paint)
        labelView.applyTextSize(fitMultiLineTextSize(labelView, lines, config.rowTitleTextSize, contentWidth, config.cellHeight, textPaint))
        if (labelView.text != text) labelView.text = text
        if (labelView.maxLines != lines.size) labelView.maxLines = lines.size
    }

    // One entry per character, a parenthesized group stays together as a single entry
    private fun splitLabel(text: String): List<String> {
        // Empty text yields one empty line, so maxLines still ends up 1.
        if (text.isEmpty()) return listOf("")
        val list = mutableListOf<String>()
        var i = 0
        while (i < text.length) {
            val ch = text[i]
            // An ASCII or full-width opening bracket starts a group; its end is the nearest
            // closing bracket of either kind.
            val closeAt = if (ch == '(' || ch == '（') findClosingParen(text, i + 1) else -1
            // An unmatched opener gets -1 and falls through to a single-character entry. Example:
            // "a(bc)d" gives "a", "(bc)", "d".
            val group = if (closeAt > i) text.substring(i, closeAt + 1) else null
            if (group != null) {
                list.add(group)
                i = closeAt + 1
            } else {
                list.add(ch.toString())
                i += 1
            }
        }
        return list
    }

    private fun findClosingParen(text: String, start: Int): Int {
        // Both closing forms are searched, and the smaller non-negative index wins; -1 means
        // neither was found.
        val closeChinese = text.indexOf('\uFF09', start)
        return listOf(
            text.indexOf(')', start),
            closeChinese
        ).filter { it >= 0 }.minOrNull() ?: -1
    }

    private fun fitTextToWidth(
        view: android.widget.TextView,
        splitLabel: ResolvedRowTitleSubText,
        startSp: Float,
        width: Int,
        paint: TextPaint,
    ): Float {
        // Empty text or no usable width keeps the starting size without measuring.
        if (splitLabel.text.isEmpty() || width <= 0) return startSp

        // A non-finite starting size, or one below 1, is replaced by 1 so the loop has a sane
        // start.
        val start = startSp.takeIf { it.isFinite() && it >= 1f } ?: 1f
        val minSp = adjustTextSize(start)
        var curSp = start

        // Steps down 1 sp at a time until the text fits or the floor from adjustTextSize is
        // reached. Example: start 16 that first fits at 14 tries 16, 15 and 14, then returns 14. A
        // floor that cannot be met returns the floor.
        while (true) {
            if (measureSplitText(view, splitLabel, curSp, paint) <= width) return curSp
            if (curSp == minSp) return curSp
            curSp = (curSp - 1f).coerceAtLeast(minSp)
        }
    }

    private fun measureSplitText(
        view: android.widget.TextView,
        splitLabel: ResolvedRowTitleSubText,
        sizeSp: Float,
        paint: TextPaint,
    ): Float {
        val sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeSp, view.resources.displayMetrics)
        val suffixStart = splitLabel.suffixStartIndex
        val suffixRatio = config.rowTitleSubTextStyle.suffixSizeRatio(sizeSp)
        paint.textSize = sizePx
        // Without a suffix position or ratio the whole string is measured at one size.
        return if (suffixStart == null || suffixRatio == null) {
            paint.measureText(splitLabel.text)
        } else {
            val prefixWidth = paint.measureText(splitLabel.text, 0, suffixStart)
            // The suffix is measured at the reduced size it will be drawn with, so the width
            // matches the span built by buildLabel.
            paint.textSize = sizePx * suffixRatio
            prefixWidth + paint.measureText(splitLabel.text, suffixStart, splitLabel.text.length)
        }
    }

    private fun fitTextSize(
        view: android.widget.TextView,
        text: String,
        startSp: Float,
        width: Int,
        paint: TextPaint,
    ): Float {
        if (text.isEmpty() || width <= 0) return startSp
        // For multi-line text only the line with the most characters is measured.
        val textForWidth = if ('\n' in text) text.split('\n').maxBy { it.length } else text
        val start = startSp.takeIf { it.isFinite() && it >= 1f } ?: 1f
        val minSp = adjustTextSize(start)
        var curSp = start
        while (true) {
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, curSp, view.resources.displayMetrics)
            if (paint.measureText(textForWidth) <= width) return curSp
            if (curSp == minSp) return curSp
            curSp = (curSp - 1f).coerceAtLeast(minSp)
        }
    }

    private fun fitMultiLineTextSize(
        view: android.widget.TextView,
        lines: List<String>,
        startSp: Float,
        width: Int,
        height: Int,
        paint: TextPaint,
    ): Float {
        if (lines.isEmpty() || width <= 0 || height <= 0) return startSp

        val start = startSp.takeIf { it.isFinite() && it >= 1f } ?: 1f
        val minSp = adjustTextSize(start)
        var curSp = start

        while (true) {
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, curSp, view.resources.displayMetrics)
            val fontMetrics = paint.fontMetrics
            // Height grows linearly with line count. Example: three lines with a 20 px
            // ascent-to-descent span need 60 px of cell height.
            val totalHeight = (fontMetrics.descent - fontMetrics.ascent) * lines.size
            // Every line must fit the width as well as the stack fitting the height; failing
            // either shrinks the size.
            val fitsWidth = lines.all { paint.measureText(it) <= width }
            val fitsHeight = totalHeight <= height
            if (fitsWidth && fitsHeight) return curSp
            if (curSp == minSp) return curSp
            curSp = (curSp - 1f).coerceAtLeast(minSp)
        }
    }

    private fun android.widget.TextView.applyTextSize(sizeSp: Float) {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeSp, resources.displayMetrics)
        // Skipping an identical pixel size avoids a relayout from setTextSize.
        if (this.textSize == px) return
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
    }

    // The cell state is kept in the container's tag and rebuilt when another renderer owns the view
    private fun getCellState(binding: ItemRowHeaderCellBinding): CellState {
        val current = binding.rowHeaderLayout.tag as? CellState
        // Ownership is checked by identity, so another renderer's state is replaced even if it is
        // the same class.
        if (current?.owner === this) return current
        val state = CellState(this)
        binding.rowHeaderLayout.tag = state
        // Fixed styling is applied only when state is created, not on every bind.
        styleCell(binding)
        return state
    }

    fun setCellWidth(binding: ItemRowHeaderCellBinding, width: Int = config.rowTitleWidth) {
        val targetWidth = width.coerceAtLeast(0)
        val params = binding.root.layoutParams
        // Height is always forced to config.cellHeight; the layout params are reassigned only when
        // something differs.
        if (params.width == targetWidth && params.height == config.cellHeight) return
        binding.root.layoutParams = params.apply {
            this.width = targetWidth
            this.height = config.cellHeight
        }
    }

    private fun styleCell(binding: ItemRowHeaderCellBinding) {
        binding.root.background = ResourceUtils.getDrawableFromApp(config.rowTitleBackgroundDrawable)
        binding.rowTitleText.apply {
            typeface = config.rowTitleMainTypeface
            includeFontPadding = false
            maxLines = 1
            // Vertical text is never ellipsized, because its line count is set to match the
            // content.
            ellipsize = if (config.rowTitleTextVertical) null else TextUtils.TruncateAt.END
            setTextColor(config.rowTitleTextColors)
            gravity = if (config.rowTitleTextVertical) Gravity.CENTER else config.rowTitleGravity
            applyGravityPadding(gravity, config.rowTitleStartPadding, config.rowTitleEndPadding)
            if (config.rowTitleTextVertical) setLineSpacing(0f, 1f)
        }
        binding.rowSubtitleText.apply {
            includeFontPadding = false
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(config.rowTitleSubTextStyle.textColor)
            gravity = config.rowTitleGravity
            applyGravityPadding(gravity, config.rowTitleStartPadding, config.rowTitleEndPadding)
        }
        val dividerRight = binding.dividerEnd
        // dividerWidth is the thickness of both dividers: the width of the end divider and the
        // height of the bottom one.
        if (dividerRight.layoutParams.width != config.dividerWidth) {
            dividerRight.updateLayoutParams<FrameLayout.LayoutParams> { width = config.dividerWidth }
        }
        dividerRight.setBackgroundColor(config.dividerColor)
        val dividerBottom = binding.dividerBottom
        if (dividerBottom.layoutParams.height != config.dividerWidth) {
            dividerBottom.updateLayoutParams<FrameLayout.LayoutParams> { height = config.dividerWidth }
        }
        dividerBottom.setBackgroundColor(config.dividerColor)
    }

    private fun updateDividerVisibility(binding: ItemRowHeaderCellBinding, rowIndex: Int, rowCount: Int) {
        if (!config.showDivider) {
            binding.dividerEnd.setGone()
            binding.dividerBottom.setGone()
            return
        }
        // Example: with rowCount 5, index 4 is the last row and gets no bottom divider.
        val isLastRow = rowIndex == rowCount - 1
        // The vertical divider also needs showRowHeaderDivider, while the horizontal one depends
        // only on the orientation.
        val showVertical = config.showRowHeaderDivider && (
            config.dividerOrientation == DividerMode.VERTICAL ||
                config.dividerOrientation == DividerMode.BOTH
            )
        val showHorizontal = config.dividerOrientation == DividerMode.HORIZONTAL ||
            config.dividerOrientation == DividerMode.BOTH
        binding.dividerEnd.visibility = if (showVertical) View.VISIBLE else View.GONE
        binding.dividerBottom.visibility =
            if (showHorizontal && !isLastRow) View.VISIBLE else View.GONE
    }

    fun updateSelection(binding: ItemRowHeaderCellBinding, rowIndex: Int) {
        // A null provider result never equals an index, so no row is selected.
        val isSelected = config.enableSelection && selectedRowProvider() == rowIndex
        binding.rowTitleText.isSelected = isSelected
        binding.rowSubtitleText.isSelected = isSelected
    }

    private val baseTextSize = config.rowTitleSubTextStyle.textSize

    /**
     * The paint is reused for all measurement on this view, so measuring never allocates; width -1
     * and a null row make the first bind always measure.
     */
    private class CellState(val owner: RowHeaderCellRenderer) {
        val paint = TextPaint()
        var cachedRow: RowTitleItem? = null
        var cachedWidth = -1
        var cachedConfig: Configuration? = null
    }
}

/*
 * Binds a TableCell into a reusable CellLayout holder. A full bind applies width, then clears the
 * running animation, then sets background with selection, text, click and borders, in that order.
 * A payload bind reruns only the parts a CellUpdatePayload flags. The ViewHolder caches the last
 * applied width, background, density and auto-size values, so later binds can skip layout work
 * when those match. Text styling compares each view's current state before writing to it.
 * Auto-sizing is switched off before text and padding change and is reapplied afterwards. diff
 * builds the payload that bindPayload consumes, and backgroundColor is shared by background
 * binding and the price-change animation.
 */
package app.rowheader

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.keyboard.animatePriceChange
import app.keyboard.clearPriceChangeAnimation
import app.keyboard.setAutoSizeForTextSize
import app.keyboard.ResourceUtils
import app.table2.TableConfig
import app.table3.HeaderCellItem
import app.table3.TableCell
import app.table4.DividerMode
import app.ui.UiDimens
import com.melretra.qeubee.common.model.BpStatus
import com.melretra.qeubee.ui.cell.TableViewTracer
import com.melretra.qeubee.ui.cell.view.CellLayout
import kotlin.math.roundToInt

/**
 * getSelectedCell yields the selected (row, global column) pair or null. shouldPlayAnimation is
 * asked on each title change, after the config flag.
 */
class CellBinder(
    private val config: TableConfig,
    private val getSelectedCell: () -> Pair<Int, Int>?,
    private val onCellClick: ((Int, Int) -> Unit)?,
    private val shouldPlayAnimation: () -> Boolean
) {

    /**
     * A given overrideWidth is applied first because a changed width clears the cached auto-sizes.
     * bindText then re-measures the text, and applyColumnRatio reads the width back from the
     * layout params.
     */
    fun bind(
        binding: ViewHolder,
        cell: TableCell,
        rowIndex: Int,
        rowOffset: Int,
        totalRows: Int,
        columnIndex: Int,
        columnTitles: List<HeaderCellItem>,
        overrideWidth: Int? = null
    ) {
        TableViewTracer.runStage("cellBind") {
            if (overrideWidth != null) {
                applyWidth(binding, overrideWidth)
            }

            // Clears any running price-change animation, so a recycled holder does not keep
            // animating its previous cell.
            resetView(binding)

            bindBackground(binding, cell, rowIndex, rowOffset, columnIndex)
            bindText(binding, cell, rowOffset, columnIndex, columnTitles)
            bindClick(binding, rowIndex, rowOffset, columnIndex)
            bindBorders(binding, rowIndex, rowOffset, totalRows, columnIndex)
        }
    }

    /**
     * Each flag is handled on its own. Payloads from create only ever set titleChanged and
     * bgChanged; positionStateChanged and selectionChanged default to false.
     */
    fun bindPayload(
        binding: ViewHolder,
        cell: TableCell,
        rowIndex: Int,
        rowOffset: Int,
        totalRows: Int,
        columnIndex: Int,
        columnTitles: List<HeaderCellItem>,
        payload: CellUpdatePayload
    ) {
        if (payload.selectionChanged) {
            bindSelected(binding, rowIndex, rowOffset, columnIndex)
        }
        if (payload.bgChanged) {
            bindBackground(binding, cell, rowIndex, rowOffset, columnIndex)
        }
        if (payload.titleChanged) {
            bindText(binding, cell, rowOffset, columnIndex, columnTitles)
            // The animation starts after the new text is bound and receives backgroundColor(cell)
            // as its default background resource.
            if (config.contentAnimationEnabled && shouldPlayAnimation()) {
                binding.root.animatePriceChange(
                    cell.bp,
                    config.isGreenUpRedDown,
                    defaultBgRes = backgroundColor(cell)
                )
            }
        }
        if (payload.positionStateChanged) {
            bindBorders(binding, rowIndex, rowOffset, totalRows, columnIndex)
        }
    }

    fun resetView(binding: ViewHolder) {
        binding.cellView.clearPriceChangeAnimation()
    }

    fun applyTextStyle(
        view: TextView,
        minHeight: Int,
        @ColorInt textColor: Int,
        gravity: Int,
        paddingStart: Int,
        paddingEnd: Int
    ) {
        // Each property is written only when it differs from the view's current value. Vertical
        // gravity is always CENTER_VERTICAL, so a gravity of END becomes CENTER_VERTICAL or END,
        // and top and bottom padding are always forced to 0.
        if (view.minHeight != minHeight) {
            view.minHeight = minHeight
        }
        if (view.currentTextColor != textColor) {
            view.setTextColor(textColor)
        }
        val targetGravity = Gravity.CENTER_VERTICAL or gravity
        if (view.gravity != targetGravity) {
            view.gravity = targetGravity
        }
        if (view.paddingLeft != paddingStart ||
            view.paddingRight != paddingEnd ||
            view.paddingTop != 0 ||
            view.paddingBottom != 0
        ) {
            view.setPadding(paddingStart, 0, paddingEnd, 0)
        }
    }

    fun autoSize(view: TextView, textSize: Int) {
        TableViewTracer.runStage("autoSize") {
            view.setAutoSizeForTextSize(textSize)
        }
    }

    fun createHolder(context: Context): ViewHolder {
        val cellView = CellLayout(context)
        return ViewHolder(cellView)
    }

    /**
     * Returns null when neither the text nor the background is affected. A non-null
     * cellProgressBarConfig counts as progress bars being enabled.
     */
    fun diff(oldItem: TableCell, newItem: TableCell): CellUpdatePayload? {
        return CellUpdatePayload.create(
            oldItem,
            newItem,
            config.enableDynamicMainTextColor,
            config.enableCellBackground,
            config.cellProgressBarConfig != null
        )
    }

    /**
     * With cell backgrounds disabled, every cell gets bpInvalidBackgroundDrawable whatever its bp
     * or level. Either way, the value is later resolved as a drawable resource.
     */
    fun backgroundColor(cell: TableCell): Int {
        return if (config.enableCellBackground) {
            config.cellBackgroundColorFor(cell.backgroundLevel, cell.bp)
        } else {
            config.bpInvalidBackgroundDrawable
        }
    }

    /**
     * The cached fields mirror what was last applied to root. Their initial null makes the first
     * comparison in every bind differ, which forces a full apply.
     */
    class ViewHolder(val root: CellLayout) : View.OnAttachStateChangeListener {
        val cellView: CellLayout
            get() = root
        val mainTextView: AppCompatTextView
            get() = root.mainTextView

        // 缓存状态，避免重复布局
        var titleAutoSize: Int? = null
        var subTextAutoSize: Int? = null
        var background: Int? = null
        var width: Int? = null
        var density: Float? = null

        init {
            root.addOnAttachStateChangeListener(this)
        }

        override fun onViewAttachedToWindow(view: View) {
        }

        /**
         * A view leaving the window has its price-change animation cleared.
         */
        override fun onViewDetachedFromWindow(view: View) {
            root.clearPriceChangeAnimation()
        }
    }

    /**
     * Checks the same layout properties as applyTextStyle but leaves out text color. A color-only
     * change therefore does not count as dirty and does not force the view to be auto-sized again.
     */
    private fun needsTextUpdate(
        view: TextView,
        minHeight: Int,
        gravity: Int,
        paddingStart: Int,
        paddingEnd: Int
    ): Boolean {
        val expectedGravity = Gravity.CENTER_VERTICAL or gravity
        return view.minHeight != minHeight ||
            view.gravity != expectedGravity ||
            view.paddingLeft != paddingStart ||
            view.paddingRight != paddingEnd ||
            view.paddingTop != 0 ||
            view.paddingBottom != 0
    }

    /**
     * Auto-size is switched off only when it is currently on, so text and padding writes happen at
     * a fixed size until autoSize reapplies it.
     */
    private fun clearAutoSize(view: TextView) {
        if (TextViewCompat.getAutoSizeTextType(view) !=
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        ) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        }
    }

    /**
     * A width change, for example 120 to 140, drops both cached auto-sizes. Missing layout params
     * are created as LinearLayout params. Height is always reset to config.cellHeight.
     */
    fun applyWidth(binding: ViewHolder, width: Int) {
        if (binding.width != width) {
            binding.width = width
            binding.titleAutoSize = null
            binding.subTextAutoSize = null
        }
        val params = binding.cellView.layoutParams ?: LinearLayout.LayoutParams(width, config.cellHeight)
        if (binding.cellView.layoutParams == null ||
            params.width != width ||
            params.height != config.cellHeight
        ) {
            params.width = width
            params.height = config.cellHeight
            binding.cellView.layoutParams = params
        }
    }

    private fun bindBackground(
        binding: ViewHolder,
        cell: TableCell,
        rowIndex: Int,
        rowOffset: Int,
        columnIndex: Int
    ) {
        val color = backgroundColor(cell)
        // The background is keyed by its color value. On a change, the running animation is
        // cleared before the drawable is replaced.
        if (binding.background != color) {
            resetView(binding)
            binding.root.background =
                ResourceUtils.getDrawableFromApp(color)
            binding.background = color
        }
        // Selection is re-evaluated on every background bind, even when the cached color matched.
        bindSelected(binding, rowIndex, rowOffset, columnIndex)
    }

    private fun bindText(
        binding: ViewHolder,
        cell: TableCell,
        rowOffset: Int,
        columnIndex: Int,
        columnTitles: List<HeaderCellItem>
    ) {
        val hasSubText = !cell.subText.isNullOrEmpty()
        // Column lookups use the global index, so columnIndex 2 with rowOffset 3 reads config and
        // header entry 5.
        val globalColumnIndex = columnIndex + rowOffset
        val columnInfo = config.columnTitleInfo(globalColumnIndex)
        val headerItem = columnTitles.getOrNull(globalColumnIndex)
        val alignment = headerItem?.gravity ?: config.columnTitleGravity
        val horizontalGravity = alignment and Gravity.HORIZONTAL_GRAVITY_MASK
        // Only the last global column may use a separate end padding, and it falls back to the
        // normal one when that is null.
        val trailingPadding =
            if (globalColumnIndex == config.columnTitles.lastIndex) {
                config.columnTitleLastColumnEndPadding ?: config.columnTitleEndPadding
            } else {
                config.columnTitleEndPadding
            }
        // LEFT/START gets the configured start padding, RIGHT/END gets no start padding, and any
        // other alignment such as center uses the cell padding dimens on both sides.
        val (paddingStart, paddingEnd) = when (horizontalGravity) {
            Gravity.LEFT, Gravity.START -> config.columnTitleStartPadding to trailingPadding
            Gravity.RIGHT, Gravity.END -> 0 to trailingPadding
            else -> ResourceUtils.dimenToPxSize(UiDimens.cellPaddingStart) to
                ResourceUtils.dimenToPxSize(UiDimens.cellPaddingEnd)
        }
        val mainSize = columnInfo?.mainTextSizeDp ?: config.cellMainTextSize
        val subSize = columnInfo?.subTextSizeDp ?: config.cellSubTextSize
        // Main color precedence is the cell's custom color, then the column color, then the bp
        // color when dynamic coloring is on, then the default color.
        val mainColor =
            cell.customMainTextColor ?: columnInfo?.mainTextColor
                ?: if (config.enableDynamicMainTextColor) {
                    config.bpSubTextColor(cell.bp)
                } else {
                    config.cellMainTextColor
                }
        // Sizes are rounded with a floor of 1, so 0.4 rounds to 0 and becomes 1.
        val mainAutoSize = mainSize.roundToInt().coerceAtLeast(1)
        val subAutoSize = subSize.roundToInt().coerceAtLeast(1)
        val mainTextView = binding.mainTextView
        val titleTypeface = config.columnTitleTypefaces[globalColumnIndex]
        val minHeight = config.cellMainTextMinHeight ?: 0
        val subMinHeight = config.cellSubTextMinHeight ?: 0
        val density = mainTextView.resources.displayMetrics.density
        val subTextVisible = binding.cellView.subTextView?.visibility == View.VISIBLE
        // True when the sub text is about to appear or disappear. It marks the main text dirty as
        // well.
        val subTextVisibilityDirty = hasSubText != subTextVisible

        val mainDirty = binding.titleAutoSize != mainAutoSize ||
            binding.density != density ||
            mainTextView.text != cell.mainText ||
            mainTextView.typeface !== titleTypeface ||
            subTextVisibilityDirty ||
            needsTextUpdate(mainTextView, minHeight, alignment, paddingStart, paddingEnd)

        // The sub view is created only when there is sub text; otherwise the existing view,
        // possibly null, is used just to hide it.
        val subTextView = if (hasSubText) {
            binding.cellView.getOrCreateSubTextView()
        } else {
            binding.cellView.subTextView
        }
        // A dirty main text always makes a present sub text dirty too. subDirty is true only when
        // subTextView is non-null.
        val subDirty = hasSubText && subTextView != null &&
            (
                mainDirty ||
                    binding.subTextAutoSize != subAutoSize ||
                    subTextView.text != cell.subText ||
                    subTextView.visibility != View.VISIBLE ||
                    needsTextUpdate(subTextView, subMinHeight, alignment, paddingStart, paddingEnd)
                )

        // Auto-size is cleared before the text, typeface and padding writes, and restored at the
        // end of this method.
        if (mainDirty) {
            clearAutoSize(mainTextView)
        }
        if (subDirty) {
            clearAutoSize(subTextView!!)
        }

        if (mainTextView.text != cell.mainText) mainTextView.text = cell.mainText
        if (mainTextView.typeface !== titleTypeface) mainTextView.typeface = titleTypeface
        applyTextStyle(
            mainTextView,
            minHeight,
            mainColor,
            gravity = alignment,
            paddingStart = paddingStart,
            paddingEnd = paddingEnd
        )

        if (hasSubText && subTextView != null) {
            if (subTextView.text != cell.subText) subTextView.text = cell.subText
            val subTextColor = cell.customSubTextColor
                ?: columnInfo?.subTextColor
                ?: config.bpSubTextColorFor(cell.bp)
            applyTextStyle(
                subTextView,
                subMinHeight,
                subTextColor,
                gravity = alignment,
                paddingStart = paddingStart,
                paddingEnd = paddingEnd
            )
            subTextView.visibility = View.VISIBLE
        } else if (subTextView != null) {
            subTextView.visibility = View.GONE
        }

        // The new size is cached only after it is applied, so an unchanged view skips auto-sizing
        // on the next bind.
        if (mainDirty) {
            autoSize(mainTextView, mainAutoSize)
            binding.titleAutoSize = mainAutoSize
        }
        if (subDirty) {
            autoSize(subTextView!!, subAutoSize)
            binding.subTextAutoSize = subAutoSize
        }
        // Density is stored on every bind, so a density change makes the next bind re-auto-size.
        binding.density = density
        // Runs last because it reads the width that applyWidth placed in the layout params.
        applyColumnRatio(binding, cell)
    }

    private fun bindClick(
        binding: ViewHolder,
        rowIndex: Int,
        rowOffset: Int,
        columnIndex: Int
    ) {
        // A null onCellClick clears the listener. The click reports the bind-time row and the
        // global column.
        binding.root.setOnClickListener(
            onCellClick?.let { listener ->
                View.OnClickListener {
                    listener(rowIndex, columnIndex + rowOffset)
                }
            }
        )
    }

    private fun applyColumnRatio(
        binding: ViewHolder,
        cell: TableCell
    ) {
        val progressConfig = config.cellProgressBarConfig
        // NaN and infinite ratios are dropped, and the rest are clamped to 0..1. A ratio of 0 or
        // less hides the bar.
        val ratio = cell.progressBarRatio
            ?.takeIf { !it.isNaN() && !it.isInfinite() }
            ?.coerceIn(0f, 1f)
        if (progressConfig == null || ratio == null || ratio <= 0f) {
            binding.cellView.setSeparator(0)
            return
        }
        // Without a positive layout width there is no bar.
        val width = binding.cellView.layoutParams?.width?.takeIf { it > 0 }
        if (width == null) {
            binding.cellView.setSeparator(0)
            return
        }
        // With width 200 and minWidth 10, a ratio of 0.3 gives 60. A ratio of 0.02 gives 4, which
        // is raised to 10. minWidth itself is clamped to 1..width.
        val minWidth = progressConfig.minWidth.coerceIn(1, width)
        val orderWidth = (width * ratio).toInt().coerceIn(minWidth, width)
        // Only FALL uses the negative color; every other status uses the positive color.
        val color = if (cell.bp == BpStatus.FALL) {
            progressConfig.negativeColor
        } else {
            progressConfig.positiveColor
        }
        binding.cellView.setSeparator(orderWidth, progressConfig.height, color)
    }

    private fun bindBorders(
        binding: ViewHolder,
        rowIndex: Int,
        rowOffset: Int,
        totalRows: Int,
        columnIndex: Int
    ) {
        // The right divider is omitted on the last global column, and the bottom divider on the
        // last row, so with totalRows 10 row 9 has no bottom border. Both also require
        // showDivider.
        val isLastColumn = columnIndex + rowOffset == config.columnTitles.lastIndex
        val isLastRow = rowIndex == totalRows - 1
        val showVertical =
            config.dividerOrientation == DividerMode.VERTICAL ||
                config.dividerOrientation == DividerMode.BOTH
        val showHorizontal =
            config.dividerOrientation == DividerMode.HORIZONTAL ||
                config.dividerOrientation == DividerMode.BOTH
        binding.cellView.setBorder(
            config.dividerWidth,
            config.dividerColor,
            right = config.showDivider && showVertical && !isLastColumn,
            bottom = config.showDivider && showHorizontal && !isLastRow
        )
    }

    private fun bindSelected(
        binding: ViewHolder,
        rowIndex: Int,
        rowOffset: Int,
        columnIndex: Int
    ) {
        // A match needs selection enabled, the same row, and the same global column (columnIndex +
        // rowOffset).
        val pair = getSelectedCell()
        binding.root.isSelected =
            config.enableSelection &&
            pair != null &&
            pair.first == rowIndex &&
            pair.second == columnIndex + rowOffset
    }
}

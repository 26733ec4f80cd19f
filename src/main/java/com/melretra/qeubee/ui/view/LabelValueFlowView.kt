/*
 * Lays out label/value pairs as child items placed by a flow helper, with each label sized to a
 * shared column width so the values line up. setValues replaces all items and by default takes its
 * column widths from measureColumns, which measures the text. updateMaxWidths then limits each
 * item's minimum width and its value's maximum width to the width the flow actually has. These
 * limits are applied right after setValues when the flow already has a width, and otherwise by the
 * layout listener once it gets one.
 */
package com.melretra.qeubee.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.keyboard.getColorFromView
import app.keyboard.dpIntToPx
import app.keyboard.lazyInflateBinding
import com.melretra.qeubee.ui.databinding.ItemLabelValueBinding
import com.melretra.qeubee.ui.databinding.ViewLabelValueFlowBinding
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

class LabelValueFlowView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val binding by lazyInflateBinding(ViewLabelValueFlowBinding::inflate)
    private val inflater = LayoutInflater.from(context)
    private var items: List<ItemLabelValueBinding> = emptyList()
    private var columns: Columns = Columns(0, 0, 0)
    private var totalWidth = 0
    private var labelMargin = 0

    init {
        // Re-apply the width limits whenever the flow's width changes
        binding.flowLayout.addOnLayoutChangeListener { _, l, _, r, _, ol, _, or, _ ->
            val width = r - l
            // This is the width from the previous bounds; the listener fires on every layout pass,
            // so unchanged widths are skipped to avoid redoing the limits.
            val lastWidth = or - ol
            if (width != lastWidth) {
                updateMaxWidths(width.coerceAtLeast(0))
            }
        }
    }

    data class Columns(val labelWidth: Int, val valueWidth: Int, val maxLabelPadding: Int)

    data class Value(val text: String, val label: String = "")

    fun setValues(
        values: List<Value>,
        innerGap: Int = 4.dpIntToPx().roundToInt(),
        outerGap: Int = 10.dpIntToPx().roundToInt(),
        columns: Columns = measureColumns(context, values),
        @ColorRes colorRes: Int,
        @ColorRes labelColorRes: Int = colorRes,
    ) {
        /**
         * Old item views are removed before new ones are inflated, otherwise repeated calls would
         * stack stale children.
         */
        for (idx in items.indices) {
            removeView(items[idx].root)
        }
        this.columns = columns
        /**
         * No gap is reserved when there is no label column, and negative gaps are clamped to zero;
         * e.g. labelWidth 40, innerGap 4 and valueWidth 60 give labelMargin 4 and totalWidth 104.
         */
        this.labelMargin = if (columns.labelWidth == 0) 0 else innerGap.coerceAtLeast(0)
        this.totalWidth = columns.labelWidth + labelMargin + columns.valueWidth
        val labelTextColor = getColorFromView(labelColorRes)
        val valueTextColor = getColorFromView(colorRes)
        binding.flowLayout.setHorizontalGap(outerGap.coerceAtLeast(0))
        items = values.map { item ->
            ItemLabelValueBinding.inflate(inflater, this, false).apply {
                root.id = View.generateViewId()
                label.text = item.label
                label.visibility = if (item.label.isNotEmpty()) View.VISIBLE else GONE
                label.layoutParams = (label.layoutParams as MarginLayoutParams).apply {
                    width = columns.labelWidth
                    marginEnd = labelMargin
                }
                valueText.text = item.text
                // Every item starts at the full combined width so items align; updateMaxWidths may
                // shrink this later.
                root.minimumWidth = totalWidth
                label.setTextColor(labelTextColor)
                valueText.setTextColor(valueTextColor)
                addView(root)
            }
        }
        /**
         * Only the current items are referenced, which drops the ids of the removed views.
         */
        binding.flowLayout.referencedIds = items.map { it.root.id }.toIntArray()
        /**
         * A zero width means layout has not happened yet; the listener applies the limits then.
         */
        if (binding.flowLayout.width > 0) {
            updateMaxWidths(binding.flowLayout.width)
        }
    }

    fun updateMaxWidths(available: Int) {
        for (idx in items.indices) {
            val item = items[idx]
            item.root.minimumWidth = min(totalWidth, available)
            // Hidden labels take no column, so their value gets the whole width; with the numbers
            // above and available 80, the minimum width is 80 and the value's maximum is 36 with a
            // label or 80 without one.
            val labelWidth = if (item.label.visibility == VISIBLE) {
                (columns.labelWidth + labelMargin)
            } else 0
            item.valueText.maxWidth = (available - labelWidth).coerceAtLeast(0)
        }
    }

    companion object {
        fun measureColumns(context: Context, values: List<Value>): Columns {
            // A parentless throwaway item is inflated only to measure text with the same paints
            // the real items use.
            val view = ItemLabelValueBinding.inflate(LayoutInflater.from(context))
            val labelWidths = values.filter { it.label.isNotEmpty() }
                .map { view.label.paint.measureText(it.label) }
            // Rounded up to whole pixels so the text fits; with no labels this is 0.
            val maxLabelWidth = ceil(labelWidths.maxOrNull() ?: 0f).toInt()
            val valueWidth = values.map {
                ceil(view.valueText.paint.measureText(it.text)).toInt()
            }
                .maxWithOrNull(Comparator { v1, v2 -> v1 - v2 }) ?: 0

            // This is the largest shortfall of any label against the widest one; e.g. labels
            // measuring 30.2 and 40.7 give a maximum of 41 and paddings of 11 and 1, so 11.
            val maxLabelPadding = labelWidths
                .map { width ->
                    ceil(maxLabelWidth - width).toInt()
                }
                .maxOrNull() ?: 0
            return Columns(maxLabelWidth, valueWidth, maxLabelPadding)
        }
    }
}

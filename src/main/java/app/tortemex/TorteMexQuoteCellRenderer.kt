/*
 * Renders quote table cells as Android views. createView picks a layout for each column when a
 * view is made, and bindCell fills that view for each cell. Columns 0 and 1 get a horizontal
 * LinearLayout holding a bid text view, a "/" separator and an ask text view; every other column
 * gets a single text view. bindCell recognises pair cells by a TorteMexQuotePairPayload in
 * cell.extra, so the view built for a column and the payload in its cells must agree. Column 6
 * uses the alternate text size and an end padding.
 */
package app.tortemex

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.keyboard.BpStatusMapper
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.table2.TableCellCreateContext
import app.table2.TableCellRenderContext
import app.table2.TableCellRenderer
import app.table3.TableCell
import app.theme.DimenRes

/**
 * textSize and altTextSize are dimension resource ids, not pixel sizes. createSingleTextView
 * resolves them with getDimension.
 */
class TorteMexQuoteCellRenderer(
    private val textSize: Int,
    private val altTextSize: Int,
) : TableCellRenderer {
    override fun createView(parent: ViewGroup, context: TableCellCreateContext): View {
        // Column 6 is the alternate style: it uses altTextSize plus an end padding from
        // edgePadding. Every other column has no end padding.
        val isAltStyle = context.columnIndex == 6
        val paddingStart = ResourceUtils.dimenToPxSize(DimenRes.cellPaddingStart)
        val paddingEnd = if (isAltStyle) ResourceUtils.dimenToPxSize(DimenRes.edgePadding) else 0
        val size = if (isAltStyle) altTextSize else textSize
        return if (context.columnIndex in pairCellTypes) {
            createPairLayout(parent, size, context.mainTextTypeface, paddingStart, paddingEnd)
        } else {
            createSingleTextView(parent, size, context.mainTextTypeface, paddingStart, paddingEnd)
        }
    }

    override fun bindCell(view: View, cell: TableCell, context: TableCellRenderContext) {
        val pair = cell.extra as? TorteMexQuotePairPayload
        // Pair path: children 0 and 2 are the bid and ask views, in the order createPairLayout
        // adds them, and child 1 is the fixed "/" separator. Their colors stay as set at creation,
        // so the cell's custom colors are not applied here.
        if (pair != null && view is LinearLayout) {
            (view.getChildAt(0) as? AppCompatTextView)?.text = pair.bidText
            (view.getChildAt(2) as? AppCompatTextView)?.text = pair.askText
            return
        }
        // This line is reached by every cell without a pair payload, and by payload cells whose
        // view is not a LinearLayout. A LinearLayout that reaches here is returned unchanged.
        val textView = view as? AppCompatTextView ?: return
        textView.text = cell.mainText
        // A cell's own main text color wins; without one, the color comes from the cell's bp
        // status through BpStatusMapper.
        val color = cell.customMainTextColor
            ?: ResourceUtils.getColorCompat(view.context, BpStatusMapper.getTextColorOnRest(cell.bp))
        textView.setTextColor(color)
    }

    override fun bindCellWithPayload(
        view: View,
        cell: TableCell,
        context: TableCellRenderContext,
        payload: Any?,
    ) {
        super.bindCellWithPayload(view, cell, context, payload)
    }

    /**
     * Start and end padding go on the outer layout only. createTextView makes the three children
     * with zero padding, and the gravity keeps the bid/ask group at the end of the cell.
     */
    fun createPairLayout(
        parent: ViewGroup,
        size: Int,
        typeface: Typeface,
        paddingStart: Int,
        paddingEnd: Int,
    ): LinearLayout = LinearLayout(parent.context).apply {
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        orientation = LinearLayout.HORIZONTAL
        setPadding(paddingStart, 0, paddingEnd, 0)
        addView(createTextView(this, size, typeface, ColorIds.bidText))
        addView(createTextView(this, size, typeface, ColorIds.defaultText).apply { text = "/" })
        addView(createTextView(this, size, typeface, ColorIds.askText))
    }

    /**
     * This builds on createSingleTextView's defaults and then replaces its default text color with
     * colorId.
     */
    fun createTextView(
        parent: ViewGroup,
        size: Int,
        typeface: Typeface,
        colorId: Int,
    ): AppCompatTextView = createSingleTextView(parent, size, typeface).apply {
        setTextColor(ResourceUtils.getColorCompat(context, colorId))
    }

    /**
     * size is a dimension resource id. getDimension already returns pixels, so the text size is
     * set in COMPLEX_UNIT_PX to avoid a second scaling.
     */
    fun createSingleTextView(
        parent: ViewGroup,
        size: Int,
        typeface: Typeface,
        paddingStart: Int = 0,
        paddingEnd: Int = 0,
    ): AppCompatTextView = AppCompatTextView(parent.context).apply {
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        includeFontPadding = false
        maxLines = 1
        setPadding(paddingStart, 0, paddingEnd, 0)
        setTextColor(ResourceUtils.getColorCompat(context, ColorIds.defaultText))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(size))
        setTypeface(typeface)
    }

    private companion object {
        // Columns whose cells show a bid / ask pair instead of a single value.
        private val pairCellTypes = setOf(0, 1)
    }
}

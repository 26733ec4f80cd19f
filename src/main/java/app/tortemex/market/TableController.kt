/*
 * Builds single-row, horizontally scrollable tables whose columns depend on a DataSource, and
 * links their scroll anchors through one TableViewportCoordinator. createTableBinding wraps a host
 * view in a TableViewBinding. Its bindValues builds the cells from the per-source TableSpec and
 * fills them, and attach and detach add the host to the coordinator or remove it. The spec cache,
 * colors and coordinator belong to the controller and are shared by every binding it creates. A
 * binding joins the coordinator only once it is both attached and bound to a source, in either
 * order.
 */
package app.tortemex.market

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.DrawableIds
import app.table4.TableViewportCoordinator
import app.table4.TableViewportState
import com.melretra.qeubee.ui.cell.view.TableHorizontalViewportHost
import overseas.bond2.DataSource

@SuppressLint("ResourceType")
internal class TableController(
    private val context: Context,
) {
    /**
     * Shared by all bindings, so an anchor change in one attached table is propagated to the
     * others.
     */
    private val viewportController = TableViewportCoordinator()
    /**
     * Never cleared; the first lookup for a source fixes its titles and widths for this
     * controller's lifetime.
     */
    private val specCache = mutableMapOf<DataSource, TableSpec>()
    private val cellPaddingEnd = ResourceUtils.getDimensionSize(context, DrawableIds.smallSize)
    private val primaryTextColor = ResourceUtils.getColorCompat(context, ColorIds.primaryText)
    private val secondaryTextColor = ResourceUtils.getColorCompat(context, ColorIds.secondaryText)

    fun createTableBinding(
        tableView: TableHorizontalViewportHost,
        isPrimary: Boolean,
    ): TableViewBinding {
        tableView.setBlockAncestorViewPagerOnHorizontalDrag(true)
        return TableViewBinding(tableView, isPrimary)
    }

    /**
     * Uses the same cache as bindValues, so asking for titles first also fills the spec the table
     * will use.
     */
    fun getTitles(source: DataSource): List<String> {
        return buildTableSpec(source).titles
    }

    fun clearViewport() {
        viewportController.reset()
    }

    /**
     * Differs from clearViewport by first pushing a default TableViewportState through the
     * coordinator before resetting it.
     */
    fun resetViewport() {
        viewportController.dispatchState(TableViewportState())
        viewportController.reset()
    }

    // Resolves titles and column widths once per source and caches them.
    private fun buildTableSpec(source: DataSource): TableSpec {
        // getOrPut means the string and dimension lookups run only on the first request for each
        // source.
        return specCache.getOrPut(source) {
            TableSpec(
                titles = MarketTableColumns.titleResIds(source).map(context::getString),
                widths = MarketTableColumns.widthResIds(source).map { ResourceUtils.getDimensionSize(context, it) },
            )
        }
    }

    data class TableSpec(
        val titles: List<String>,
        val widths: List<Int>,
    )

    /**
     * Inner, so it uses the controller's context, coordinator, spec cache and colors.
     */
    inner class TableViewBinding(
        private val tableView: TableHorizontalViewportHost,
        private val isPrimary: Boolean,
    ) {
        private var attached = false
        /**
         * Stays null until the first bindValues; until then rebindIfAttached does nothing.
         */
        private var boundSource: DataSource? = null
        /**
         * One row container is reused; its cells are replaced only when the columns are rebuilt.
         */
        private val rowLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        private val cellViews = mutableListOf<TextView>()

        fun bindValues(
            source: DataSource,
            values: List<String>,
        ) {
            val spec = buildTableSpec(source)
            // Switching from one source to another rebuilds the cells; binding the same source
            // again keeps them and only updates the text.
            if (boundSource != source || cellViews.size != spec.widths.size) {
                layoutColumns(spec)
                boundSource = source
            }
            // If there are fewer values than columns, the extra cells show empty text; values
            // beyond the column count are ignored.
            cellViews.forEachIndexed { index, textView ->
                textView.text = values.getOrNull(index).orEmpty()
            }
            // layoutColumns takes the host out of the coordinator, so an attached table must be
            // registered again after every bind.
            if (attached) {
                rebindIfAttached()
            }
        }

        fun attach() {
            // Attaching before any bindValues only sets the flag; the table joins the coordinator
            // on the first bind.
            if (attached) return
            attached = true
            rebindIfAttached()
        }

        fun detach() {
            if (!attached) return
            attached = false
            // The listener is cleared so a detached table stops propagating its anchor.
            tableView.setOnAnchorChangedListener(null)
            viewportController.removeViewport(tableView)
        }

        private fun rebindIfAttached() {
            if (boundSource == null) return
            // Removing first keeps the host from being registered twice when it is rebound.
            viewportController.removeViewport(tableView)
            tableView.setOnAnchorChangedListener {
                viewportController.propagateFrom(tableView)
            }
            viewportController.addViewport(tableView)
        }

        private fun layoutColumns(spec: TableSpec) {
            // Leaves the coordinator and returns to the default viewport state, so the new columns
            // start from the initial position.
            viewportController.removeViewport(tableView)
            tableView.setState(TableViewportState())
            cellViews.clear()
            rowLayout.removeAllViews()
            spec.widths.forEach { width ->
                val textView = createCell(width)
                cellViews += textView
                rowLayout.addView(textView)
            }
            tableView.setColumnWidths(spec.widths)
            tableView.setViewportContent(
                view = rowLayout,
                contentWidth = spec.widths.sum(),
                contentHeight = ResourceUtils.getDimensionSize(
                    context,
                    if (isPrimary) DrawableIds.primaryRowHeight else DrawableIds.secondaryRowHeight,
                ),
            )
        }

        /**
         * Cells are single-line, end-aligned and ellipsized at the end. isPrimary picks the text
         * color and a pixel text size read from a dimension.
         */
        private fun createCell(width: Int): TextView {
            return TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                includeFontPadding = false
                maxLines = 1
                setPadding(0, 0, cellPaddingEnd, 0)
                setTextColor(if (isPrimary) primaryTextColor else secondaryTextColor)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getDimensionFloat(
                        context,
                        if (isPrimary) DrawableIds.labelTextSize else DrawableIds.valueTextSize,
                    ),
                )
            }
        }
    }
}

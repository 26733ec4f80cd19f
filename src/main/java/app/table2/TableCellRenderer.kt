/*
 * createView builds a cell view from column context, and bindCell then fills it for one cell and
 * row.
 */
package app.table2

import android.view.View
import android.view.ViewGroup
import app.table3.TableCell

interface TableCellRenderer {
    fun createView(parent: ViewGroup, context: TableCellCreateContext): View

    fun bindCell(view: View, cell: TableCell, context: TableCellRenderContext)

    fun bindCellWithPayload(
        view: View,
        cell: TableCell,
        context: TableCellRenderContext,
        payload: Any?
    ) {
        // By default the payload is ignored and the cell is fully rebound.
        bindCell(view, cell, context)
    }
}

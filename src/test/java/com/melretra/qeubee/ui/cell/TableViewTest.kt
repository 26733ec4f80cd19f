/*
 * Renders a TableView into a fixed 720-pixel-wide box. The test checks that column titles, row
 * titles and cells show, and that header and cell clicks reach their listeners. It also checks
 * that submitRows replaces cell text under the same config. The helpers build rows, run layout,
 * and collect or find TextViews by text.
 */
package com.melretra.qeubee.ui.cell

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.table2.TableConfig
import appcontext.AppContext
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import app.table3.createHeaderCells
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TableViewTest {

    /**
     * The row title is the id in uppercase, so "a" shows "A". Each string becomes a cell's
     * mainText.
     */
    private fun row(id: String, vararg cells: String) =
        TableRow(id, RowTitleItem(mainTitle = id.uppercase()), cells.map { TableCell(mainText = it) })

    /**
     * Idles, measures and lays out twice, so work posted during the first pass is shown after the
     * second. The width is exactly 720 and the height at most 1280.
     */
    private fun layout(view: View) = repeat(2) {
        shadowOf(Looper.getMainLooper()).idle()
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 720, view.measuredHeight)
    }

    /**
     * Depth-first list of every TextView's text; views that are neither TextView nor ViewGroup add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * First TextView, in depth-first order, whose text equals the given text, or null if none.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun showsTitlesRowsAndCellsAndReportsHeaderAndCellClicks() {
        // Initialized before the TableView is built.
        AppContext.initialize(RuntimeEnvironment.getApplication())
        val table = TableView(RuntimeEnvironment.getApplication())
        // Column 0 is marked as sorted descending, and the header click reports that order back.
        val config = TableConfig(columnTitles = listOf("Yield", "Change").createHeaderCells(0, TabSortOrder.DESC))
        val sorted = mutableListOf<Pair<Int, TabSortOrder>>()
        val clicked = mutableListOf<String>()
        table.setOnColumnTitleClickListener { index, _, order -> sorted += index to order }
        // The record has the form row/column/cell text, so one string checks all three arguments.
        table.setOnCellClickListener { rowId, colId, cell -> clicked += "$rowId/$colId/${cell.mainText}" }

        table.submit(config, listOf(row("a", "2.10", "+1"), row("b", "2.30", "-2")))
        layout(table)
        assertTrue(texts(table).containsAll(listOf("Yield", "Change", "A", "B", "2.10", "+1", "2.30", "-2")))

        // The header click goes to the title text's grandparent, and the cell click below to its
        // text's parent.
        find(table, "Yield")!!.let { (it.parent.parent as View).performClick() }
        find(table, "2.30")!!.let { (it.parent as View).performClick() }
        assertEquals(listOf(0 to TabSortOrder.DESC), sorted)
        // Row "b", and the column is identified by its title "Yield", the first column.
        assertEquals(listOf("b/Yield/2.30"), clicked)

        // same config: only the rows change, in place
        table.submitRows(listOf(row("a", "2.15", "+6"), row("b", "2.30", "-2")))
        layout(table)
        assertTrue(texts(table).containsAll(listOf("2.15", "+6")))
        // The old value is gone, so the cells were replaced rather than appended.
        assertTrue("2.10" !in texts(table))
    }
}

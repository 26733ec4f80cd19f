/*
 * Shows a deal matrix in a TableView, with every cell tagged as a credit bond. setMatrix turns a
 * HomeDealMatrixBean into a header and rows, and fills cellMap with one CreditCellMeta per cell so
 * table clicks reach the listener as that metadata. Socket messages then update single cells:
 * applySocketUpdates edits the bean's element data, rebuilds only the affected cells and
 * dispatches a cell patch instead of resubmitting the table. setMatrix must run first, because
 * updates are dropped while no matrix is set and the key lists it stores decide which messages
 * apply. The view's minimum height only grows.
 */
package app.credit.matrix

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.mimevo.MimeVoCellMapper
import app.table.TermTableConfig
import app.table2.TableConfig
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import app.table4.ScrollBehavior
import app.tablediff.TableCellChange
import app.tablediff.TablePatch
import com.melretra.qeubee.mobile.home.bean.ColumnsBean
import com.melretra.qeubee.mobile.home.bean.ElementsBean
import com.melretra.qeubee.mobile.home.bean.FimDealStatDailyBean
import com.melretra.qeubee.mobile.home.bean.HomeDealMatrixBean
import com.melretra.qeubee.mobile.home.bean.RowsBean
import com.melretra.qeubee.ui.cell.TableView
import com.melretra.qeubee.websocket.consumer.data.resp.NBHomeMatrixSocketBean
import trading.timeline.BondTypes.BondType

/** 矩阵 Table 封装，隐藏细节 */
class CreditMatrixView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val table = TableView(context)
    private var matrix: HomeDealMatrixBean? = null
    /**
     * Rows last handed to the table, in display order; applySocketUpdates finds cells here by row
     * and column index and replaces this list once a patch is committed.
     */
    private var columns: List<TableRow> = emptyList()
    /**
     * Non-null column keys of the current bean; a message applies only if its ckey is here, and
     * the ckey's position here is used as the cell index in a row.
     */
    private var columnKeys: List<String> = emptyList()
    /**
     * Socket messages whose rkey is absent here are ignored.
     */
    private var rowKeys: List<String> = emptyList()
    // 键为 "行ID#列标题"
    private val cellMap = mutableMapOf<String, CreditCellMeta>()
    private var onCellClickListener: ((CreditCellMeta) -> Unit)? = null
    /**
     * The header gets its overflow flag when the column count exceeds this value.
     */
    private var visibleColumnCount: Int = 10
    /**
     * Current minimum height of the view and the table; it starts at the five-row height and only
     * updateHeight raises it.
     */
    private var minHeight: Int

    init {
        minHeight = calcHeight(MIN_VISIBLE_ROWS)
        orientation = VERTICAL
        minimumHeight = minHeight
        table.minimumHeight = minHeight
        addView(table, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Rebuilds the same rowId#title key used in buildRows; a null rowId becomes an empty
        // string, and a click with no stored meta is ignored.
        table.setOnCellClickListener { rowId, columnId, _ ->
            val key = (rowId ?: "") + "#" + columnId
            cellMap[key]?.let { meta ->
                onCellClickListener?.invoke(meta)
            }
        }
    }

    private fun buildHeader(columnBeans: List<ColumnsBean>): TableConfig {
        val titles = columnBeans.map { it.name ?: "" }
        // Example: 12 columns with visibleColumnCount 10 passes true, while 10 columns passes
        // false.
        return TermTableConfig.buildTermTable(titles, columnBeans.size > visibleColumnCount)
    }

    private fun calcHeight(rows: Int): Int {
        // Header size plus one cellWidth per row, so the five-row minimum is headerWidth + 5 ×
        // cellWidth.
        return TermTableConfig.headerWidth + TermTableConfig.cellWidth * rows
    }

    private fun buildRows(
        bean: HomeDealMatrixBean,
        columnBeans: List<ColumnsBean>,
        rowBeans: List<RowsBean>
    ): List<TableRow> {
        // Cleared first so the map holds only cells of the rows being built now.
        cellMap.clear()
        return rowBeans.map { row ->
            val rowId = row.key ?: row.sysKey ?: row.name ?: ""
            val rowTitle = RowTitleItem(rowId, row.name ?: "")
            val cells = columnBeans.map { col ->
                val elem = bean.elements.orEmpty().filterNotNull().firstOrNull { col.key == it.ckey && row.key == it.rkey }
                val daily = elem?.fimDealStatDaily
                val cell = MimeVoCellMapper.toMatrixCell(row, col, daily)
                val columnTitle = col.name ?: ""
                // The meta stores sysKey as rowKey while the map key uses rowId, so the two values
                // can differ.
                cellMap[rowId + "#" + columnTitle] = CreditCellMeta(
                    rowKey = row.sysKey ?: "",
                    rowName = row.name ?: "",
                    columnTitle = columnTitle,
                    bpText = cell.subText ?: "",
                    bondType = BondType.CREDIT_BOND,
                    dailyBean = daily
                )
                cell
            }
            TableRow(rowId, rowTitle, cells)
        }
    }

    private fun rowId(row: RowsBean): String {
        return row.key ?: row.sysKey ?: row.name ?: ""
    }

    fun updateFromSocket(socket: NBHomeMatrixSocketBean) {
        // A single message goes through the batch path, so the same no-matrix and no-change rules
        // apply.
        applySocketUpdates(listOf(socket))
    }

    fun applySocketUpdates(messages: List<NBHomeMatrixSocketBean>) {
        // Nothing is patched before setMatrix has stored a bean, or after it was called with null.
        val cur = matrix ?: return
        if (messages.isEmpty()) return
        // A mutable element list is cast and edited directly; otherwise new elements are collected
        // in an empty list.
        val elements = (cur.elements as? MutableList<ElementsBean?>) ?: mutableListOf()
        // Rows or columns with a null key share the empty-string entry, and the last of them wins.
        val rowMap = cur.rows.orEmpty().filterNotNull().associateBy { it.key ?: "" }
        val columnMap = cur.columns.orEmpty().filterNotNull().associateBy { it.key ?: "" }
        val rowIndexMap = columns.mapIndexed { i, row -> row.rowId to i }.toMap()
        // Works on copies with mutable cell lists so that columns stays unchanged until a change
        // is committed; later messages in a batch see earlier edits.
        val nextRows = columns.map { row -> row.copy(cells = row.cells.toMutableList()) }
        val changes = mutableListOf<TableCellChange>()

        messages.forEach { socket ->
            val ckey = socket.ckey ?: return@forEach
            val rkey = socket.rkey ?: return@forEach
            if (ckey.isBlank() || rkey.isBlank()) return@forEach

            val colIndex = columnKeys.indexOf(ckey)
            if (colIndex < 0 || rowKeys.contains(rkey).not()) return@forEach

            var element = elements.filterNotNull().firstOrNull { it.ckey == ckey && it.rkey == rkey }
            val incomingDaily = socket.content?.fimDealStatDaily?.let {
                with(MimeVoCellMapper) { it.toStatDailyBean() }
            }
            // Existing daily data is overwritten field by field, so a field missing from the
            // message becomes null; an element whose daily data is null is left as it is.
            if (element != null) {
                element.fimDealStatDaily?.also { daily ->
                    daily.yield = incomingDaily?.yield
                    daily.bp = incomingDaily?.bp
                    daily.cdcValuation = incomingDaily?.cdcValuation
                    daily.preClose = incomingDaily?.preClose
                    daily.secCodePar = incomingDaily?.secCodePar
                    daily.shortName = incomingDaily?.shortName
                    daily.bondKey = incomingDaily?.bondKey
                    daily.listedMarket = incomingDaily?.listedMarket
                }
            } else {
                // The new element joins the list, so a later message for the same cell in this
                // batch finds it.
                elements.add(
                    ElementsBean(
                        ckey,
                        rkey,
                        FimDealStatDailyBean(
                            incomingDaily?.secCodePar,
                            incomingDaily?.shortName,
                            incomingDaily?.cdcValuation,
                            preClose = incomingDaily?.preClose,
                            `yield` = incomingDaily?.yield,
                            bondKey = incomingDaily?.bondKey,
                            listedMarket = incomingDaily?.listedMarket,
                            bp = incomingDaily?.bp
                        )
                    )
                )
            }

            val rowBean = rowMap[rkey] ?: return@forEach
            val columnBean = columnMap[ckey] ?: return@forEach
            val rId = rowId(rowBean)
            val rIndex = rowIndexMap[rId] ?: return@forEach
            val cells = nextRows[rIndex].cells
            val oldCell = cells.getOrNull(colIndex)
            // element is still null after an insert, so the incoming data is used directly.
            val newDaily = element?.fimDealStatDaily ?: incomingDaily
            val newCell = MimeVoCellMapper.toMatrixCell(rowBean, columnBean, newDaily)
            // Cells are compared with ==, so a message that produces an identical cell emits no
            // change.
            if (oldCell == newCell) return@forEach

            val columnTitle = columnBean.name ?: ""
            // Click metadata is refreshed with the new sub-text and daily data under the same key
            // that buildRows used.
            cellMap[rId + "#" + columnTitle] = CreditCellMeta(
                rowKey = rowBean.sysKey ?: "",
                rowName = rowBean.name ?: "",
                columnTitle = columnTitle,
                bpText = newCell.subText ?: "",
                bondType = BondType.CREDIT_BOND,
                dailyBean = newDaily
            )
            (cells as MutableList<TableCell>)[colIndex] = newCell
            // The change carries the table row id and the same column index written into nextRows.
            changes.add(TableCellChange(rId, colIndex, newCell))
        }

        // The bean copy, the rows and the patch are committed only when a cell changed; a
        // CellPatch redraws just those cells.
        if (changes.isEmpty()) return
        matrix = cur.copy(elements = elements)
        columns = nextRows
        table.dispatch(TablePatch.CellPatch(changes))
    }

    private fun updateHeight(rowCount: Int) {
        // The row count is raised to at least five, and the height never shrinks: after 8 rows, a
        // later 3-row matrix keeps the 8-row height.
        val next = calcHeight(rowCount.coerceAtLeast(MIN_VISIBLE_ROWS))
        if (next <= minHeight) return
        minHeight = next
        minimumHeight = next
        table.minimumHeight = next
    }

    fun setMatrix(bean: HomeDealMatrixBean?) {
        matrix = bean
        // Clearing empties the table but keeps the key lists and cellMap; with matrix null, socket
        // updates stop.
        if (bean == null) {
            columns = emptyList()
            table.submitRows(emptyList())
            return
        }
        val columnBeans = bean.columns.orEmpty().filterNotNull()
        val rowBeans = bean.rows.orEmpty().filterNotNull()
        val rows = buildRows(bean, columnBeans, rowBeans)
        updateHeight(rows.size)
        columns = rows
        // Keys are replaced along with the rows, so later socket messages are checked against this
        // bean's layout.
        columnKeys = columnBeans.mapNotNull { it.key }
        rowKeys = rowBeans.mapNotNull { it.key }
        // The header is rebuilt on every call, so the column overflow flag follows the current
        // visibleColumnCount.
        table.submit(buildHeader(columnBeans), rows, ScrollBehavior.NONE)
    }

    fun setOnCellClickListener(listener: (CreditCellMeta) -> Unit) {
        onCellClickListener = listener
    }

    fun setVisibleColumnCount(count: Int) {
        // Counts below 1 become 1, and an unchanged count skips the rebuild.
        val next = count.coerceAtLeast(1)
        if (visibleColumnCount == next) return
        visibleColumnCount = next
        // Rebuilds the whole matrix, including cellMap, so the header flag is recomputed; this
        // does nothing while no matrix is set.
        matrix?.let { setMatrix(it) }
    }

    companion object {
        /**
         * The row count that the height is sized for even when fewer rows exist.
         */
        private const val MIN_VISIBLE_ROWS = 5
    }
}

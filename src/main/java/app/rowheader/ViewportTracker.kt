/*
 * Remembers an owner, the last rows list and the row-id list taken from it, so a viewport read can
 * be tagged with the current row ids. A new or cleared tracker has no owner, so resolveViewport
 * returns null until setOwner has been called.
 */
package app.rowheader

import app.table3.TableRow
import app.tablediff.TableViewport

/**
 * 视口信息追踪器，缓存最后一次的行列表与对应的行ID列表。
 *
 * 通过 [resolveViewport] 将 [TableViewport] 与当前数据快照关联。
 */
internal class ViewportTracker {
    private var owner: Any? = null
    private var lastWidths: List<TableRow>? = null
    private var widths: List<String>? = null

    /**
     * 根据指定的拥有者过滤视口，并补充当前行ID列表。
     * 拥有者不匹配、未就绪或行数与视口不符时返回 null。
     */
    fun resolveViewport(
        source: Any,
        attached: Boolean,
        rows: List<TableRow>?,
        readViewport: () -> TableViewport?,
    ): TableViewport? {
        // The owner is compared by reference, so only the exact object given to setOwner passes.
        if (source !== owner || !attached) return null
        val view = readViewport() ?: return null
        // 传入了非 null 的 rows 且数量与视口不一致时返回 null
        if (rows != null && rows.size != view.itemCount) return null

        // 缓存行ID列表，仅在引用变化时重新计算
        if (rows !== lastWidths) {
            // Rows are compared by reference. A new list with equal contents remaps the ids, the
            // same list reused skips the mapping, and null rows give null ids.
            lastWidths = rows
            // A row without an id maps to an empty string, so the id list stays the same length as
            // rows.
            widths = rows?.map { it.rowId.orEmpty() }
        }
        return view.copy(committedRowIds = widths)
    }

    fun setOwner(nextOwner: Any) {
        clear()
        owner = nextOwner
    }

    fun clear() {
        owner = null
        lastWidths = null
        widths = null
    }
}

/*
 * Builds row comparators from a key selector and a sort order. NONE gives a comparator that treats
 * every pair as equal, so a stable sort keeps the input order. Any other order compares the
 * selected keys, and null keys always go last.
 */
package table.sort

import com.melretra.qeubee.ui.cell.helper.TabSortOrder

internal object RowComparators {
    fun <T : Any> comparatorFor(
        order: TabSortOrder,
        selector: (T) -> Any?,
    ): Comparator<T> {
        return if (order == TabSortOrder.NONE) {
            // Equivalent to Comparator { _, _ -> 0 }.
            @Suppress("UNUSED_PARAMETER")
            fun compareNone(left: T, right: T): Int = 0
            Comparator(::compareNone)
        } else {
            fun compareBySelector(left: T, right: T): Int {
                // The selector must return keys that can be compared with each other, because
                // compareTo is called on them directly.
                val leftKey = selector(left) as Comparable<Any>?
                val rightKey = selector(right) as Comparable<Any>?
                return when {
                    leftKey == null && rightKey == null -> 0
                    // Nulls go last in both directions: for keys [3, null, 1], ASC gives [1, 3,
                    // null] and descending gives [3, 1, null].
                    leftKey == null -> 1
                    rightKey == null -> -1
                    // Every order other than ASC and NONE is treated as descending by swapping the
                    // operands.
                    order == TabSortOrder.ASC -> leftKey.compareTo(rightKey)
                    else -> rightKey.compareTo(leftKey)
                }
            }
            Comparator(::compareBySelector)
        }
    }
}

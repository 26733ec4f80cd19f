/*
 * Describes the visible row range of a list with its item count and scroll state; create returns
 * null for an empty list, a negative or reversed range, or a start past the end.
 */
package app.tablediff

data class TableViewport(
    val firstVisiblePosition: Int,
    val lastVisiblePosition: Int,
    val itemCount: Int,
    val scrollState: Int,
    val committedRowIds: List<String>? = null,
) {
    companion object {
        fun create(
            firstVisiblePosition: Int,
            lastVisiblePosition: Int,
            itemCount: Int,
            scrollState: Int,
        ): TableViewport? {
            if (itemCount <= 0 || firstVisiblePosition < 0 || lastVisiblePosition < firstVisiblePosition || firstVisiblePosition >= itemCount) {
                return null
            }
            return TableViewport(
                firstVisiblePosition = firstVisiblePosition,
                lastVisiblePosition = lastVisiblePosition.coerceAtMost(itemCount - 1),
                itemCount = itemCount,
                scrollState = scrollState,
            )
        }
    }
}

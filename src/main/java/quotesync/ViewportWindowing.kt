package quotesync

/** The rows whose quotes a viewport asks for. */
object ViewportWindowing {
    /** The visible positions, clipped to the list and to at most [maxRows] rows from the first. */
    fun window(firstVisible: Int, lastVisible: Int, itemCount: Int, maxRows: Int): IntRange {
        if (itemCount <= 0 || firstVisible < 0 || lastVisible < firstVisible) return IntRange.EMPTY
        val first = firstVisible.coerceAtMost(itemCount - 1)
        return first..minOf(lastVisible, itemCount - 1, first + maxRows - 1)
    }
}

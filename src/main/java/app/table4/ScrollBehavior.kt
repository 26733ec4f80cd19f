package app.table4

/**
 * What a full table snapshot does with the scroll position.
 */
enum class ScrollBehavior {
    /** Leaves scrolling to the table's defaults. */
    NONE,

    /** Drops the kept scroll state and shows the first row. */
    SCROLL_TO_TOP,

    /** Keeps the current row and column anchor. */
    KEEP_POSITION,
}

package app.table

/**
 * How realtime updates treat the row order while a column sort is active.
 */
enum class RealtimeSortPolicy {
    /** Rows are re-sorted by the active sort; an order change is sent as a snapshot. */
    FOLLOW_ACTIVE_SORT,

    /** Rows keep their visual order and only cells are patched. */
    KEEP_VISUAL_ORDER,
}

package app.table

/**
 * Items after a realtime batch was merged, whether a shown value changed, whether the active sort
 * value of a row changed, and the merged items by row id that an incremental row merge rebuilds.
 */
data class RealtimeBatchResult<T>(
    val mergedItems: List<T>,
    val hasDisplayChange: Boolean,
    val hasSortImpact: Boolean,
    val rowIndexDelta: Map<String, T>? = null,
)

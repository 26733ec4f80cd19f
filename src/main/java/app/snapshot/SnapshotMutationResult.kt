package app.snapshot

/**
 * Holds the value before and after a mutation, plus the resulting generation.
 */
data class SnapshotMutationResult(
    val previous: Any?,
    val value: Any?,
    val contentChanged: Boolean,
    val generation: Long
)

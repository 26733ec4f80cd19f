package app.snapshot

/**
 * result and eviction are nullable; generation is always set.
 */
data class MutationCommit(
    val generation: Long,
    val result: SnapshotMutationResult?,
    val eviction: SnapshotEviction?
)

/*
 * Bundles a generation with an optional mutation result and eviction.
 */
package app.snapshot

data class MutationCommit<K, T>(
    val generation: Long,
    val result: SnapshotMutationResult<T>?,
    val eviction: SnapshotEviction<K>?
)

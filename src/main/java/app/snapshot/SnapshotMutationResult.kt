/*
 * Holds a mutation's previous value, new value, change flag and generation.
 */
package app.snapshot

data class SnapshotMutationResult<T>(
    val previous: T?,
    val value: T,
    val contentChanged: Boolean,
    val generation: Long
)

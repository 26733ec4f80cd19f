/*
 * Snapshot source and generation, plus optional cache timing, request id and reconciled mutation
 * window.
 */
package app.snapshot

data class SnapshotMetadata(
    val source: String,
    val generation: Long,
    val cachedAtMillis: Long?,
    val cacheAgeMillis: Long?,
    val requestId: Long?,
    val reconciledMutationWindow: SnapshotMutationWindow? = null
)

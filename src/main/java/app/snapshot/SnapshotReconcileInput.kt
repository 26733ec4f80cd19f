/*
 * Argument to SnapshotReconcilePolicy.merge: key, three value versions, request and mutation
 * window.
 */
package app.snapshot

data class SnapshotReconcileInput<K, T>(
    val key: K,
    val authoritative: T,
    val current: T,
    val requestStart: T?,
    val request: SnapshotRequest,
    val mutationWindow: SnapshotMutationWindow
)

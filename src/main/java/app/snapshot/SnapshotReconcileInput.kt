package app.snapshot

/**
 * The argument passed to a reconcile policy's merge function for one key.
 */
data class SnapshotReconcileInput(
    val key: Any?,
    val authoritative: Any?,
    val current: Any?,
    val requestStart: Any?,
    val request: SnapshotRequest,
    val mutationWindow: SnapshotMutationWindow
)

package app.snapshot

/**
 * Only cache and content are required. reconcile defaults to null and evictionObserver to a no-op.
 */
data class KeyedSnapshotPolicy(
    val cache: SnapshotCache3,
    val content: SnapshotContentPolicy,
    val diagnostics: SnapshotDiagnostics = SnapshotDiagnostics(),
    val reconcile: SnapshotReconcilePolicy? = null,
    val evictionObserver: EvictionObserver = EvictionObserver { },
)

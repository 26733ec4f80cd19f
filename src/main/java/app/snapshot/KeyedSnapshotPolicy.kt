/*
 * Groups cache, content, diagnostics, reconcile and eviction settings for keyed snapshots; only
 * cache and content lack defaults.
 */
package app.snapshot

data class KeyedSnapshotPolicy<K, T>(
    val cache: SnapshotCachePolicy,
    val content: SnapshotContentPolicy<T>,
    val diagnostics: SnapshotDiagnostics<K> = SnapshotDiagnostics(),
    val reconcile: SnapshotReconcilePolicy<K, T>? = null,
    val evictionObserver: EvictionObserver<K> = EvictionObserver { },
)

package app.snapshot

/**
 * Every outcome carries the store events it produced, whether it started, joined or was served
 * from cache.
 */
sealed interface ReconcileOutcome {
    val events: List<SnapshotStoreEvent>

    data class Start(
        val inFlight: SnapshotInFlight,
        override val events: List<SnapshotStoreEvent>
    ) : ReconcileOutcome

    data class Join(
        val inFlight: SnapshotInFlight,
        override val events: List<SnapshotStoreEvent>
    ) : ReconcileOutcome

    data class Cached(
        val result: SnapshotCacheResult,
        override val events: List<SnapshotStoreEvent>
    ) : ReconcileOutcome
}

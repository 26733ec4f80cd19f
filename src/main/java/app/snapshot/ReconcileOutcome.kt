/*
 * Three reconcile results, each carrying log events: Start and Join hold an InFlight value, while
 * Cached holds a CacheResult.
 */
package app.snapshot

sealed interface ReconcileOutcome<T> {
    val events: List<SnapshotLogEvent>

    data class Start<T>(
        val inFlight: InFlight<T>,
        override val events: List<SnapshotLogEvent>
    ) : ReconcileOutcome<T>

    data class Join<T>(
        val inFlight: InFlight<T>,
        override val events: List<SnapshotLogEvent>
    ) : ReconcileOutcome<T>

    data class Cached<T>(
        val result: CacheResult<T>,
        override val events: List<SnapshotLogEvent>
    ) : ReconcileOutcome<T>
}

/*
 * Groups key labelling, a monotonic millisecond clock and a listener, each with a default.
 */
package app.snapshot

data class SnapshotDiagnostics<K>(
    val keyLabel: (K) -> String = { key -> key.toString() },
    val nowProvider: () -> Long = { System.nanoTime() / 1_000_000L },
    val logger: SnapshotListener = SnapshotListener.NONE
)

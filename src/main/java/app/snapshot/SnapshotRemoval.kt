/*
 * Holds a generation and the removed value, which may be null.
 */
package app.snapshot

data class SnapshotRemoval<T>(
    val generation: Long,
    val value: T?
)

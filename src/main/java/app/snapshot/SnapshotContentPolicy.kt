/*
 * Holds a signature function and an equivalence check defaulting to ==.
 */
package app.snapshot

data class SnapshotContentPolicy<T>(
    val signatureOf: (T) -> Any,
    val areEquivalent: (T, T) -> Boolean = { left, right -> left == right }
)

package app.snapshot

/**
 * The removed value paired with its generation.
 */
data class SnapshotRemoval(
    val generation: Long,
    val value: Any?
)

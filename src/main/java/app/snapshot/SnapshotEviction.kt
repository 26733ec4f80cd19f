/*
 * Records an evicted key together with its source and generation number.
 */
package app.snapshot

data class SnapshotEviction<K>(
    val key: K,
    val source: String,
    val generation: Long
)

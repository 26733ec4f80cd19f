/*
 * Pairs a CacheResult with its log events and any evictions, empty by default.
 */
package app.snapshot

data class LoadCommit<K, T>(
    val result: CacheResult<T>,
    val events: List<SnapshotLogEvent>,
    val evictions: List<SnapshotEviction<K>> = emptyList(),
)

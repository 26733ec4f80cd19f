/*
 * Describes a snapshot request; construction throws IllegalArgumentException when source is blank
 * or whitespace-only.
 */
package app.snapshot

/**
 * 快照请求值对象。
 */
data class SnapshotRequest(
    val source: String,
    val cacheMode: CacheMode = CacheMode.USE_IF_FRESH,
    val rejectedCacheSources: Set<Any?> = emptySet()
) {
    init {
        require(source.isNotBlank()) {
            "Snapshot request source must not be blank"
        }
    }
}

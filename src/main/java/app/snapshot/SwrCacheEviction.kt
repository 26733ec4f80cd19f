/*
 * Pairs a removed cache entry with its key, which may be null.
 */
package app.snapshot

data class SwrCacheEviction<K, T : Any>(
    val key: K?,
    val entry: SwrCacheEntry<T>
)

/*
 * Carries the written cache entry and an eviction, or null when absent.
 */
package app.snapshot

data class SwrCacheWriteResult<T : Any, K>(
    val entry: SwrCacheEntry<T>,
    val eviction: SwrCacheEviction<K, T>?
)

/*
 * Keeps at most maxSize values in an access-ordered map, each with a signature, a cache time and
 * an optional failure time. Reads and writes mark keys as most recent, so insert evicts the least
 * recently used entry when a new key overflows the map. Ages are measured with nowProvider against
 * ttlMs, and canRetry checks a failure cooldown before it checks expiry.
 */
package app.snapshot

internal class SwrCache<K, T : Any>(
    val maxSize: Int,
    val ttlMs: Long,
    val nowProvider: () -> Long = System::currentTimeMillis
) {
    // Access-ordered, so the first entry is the least recently used one.
    private val entries: LinkedHashMap<K, SwrCacheEntry<T>> =
        LinkedHashMap(maxSize, 0.75f, true)

    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("maxSize must be greater than 0")
        }
        if (ttlMs < 0L) {
            throw IllegalArgumentException("ttlMs must be greater than or equal to 0")
        }
    }

    /**
     * The get call marks the key as most recently used, which shifts the eviction order.
     */
    fun peek(key: K): SwrCacheEntry<T>? = entries.get(key)

    fun keys(): Set<K> {
        return LinkedHashSet(entries.keys)
    }

    fun isExpired(entry: SwrCacheEntry<T>): Boolean {
        // An entry counts as expired once its age reaches ttlMs: an entry cached at 1000 with
        // ttlMs 500 is expired at 1500.
        return nowProvider.invoke().minus(entry.cachedAt) >= ttlMs
    }

    fun entryAge(entry: SwrCacheEntry<T>): Long {
        // Clamped to 0 when cachedAt is ahead of the clock.
        return nowProvider.invoke().minus(entry.cachedAt).coerceAtLeast(0L)
    }

    fun put(
        key: K,
        value: T,
        signature: String,
        cachedAtMillis: Long = nowProvider.invoke()
    ): SwrCacheEntry<T> {
        return insert(key, value, signature, cachedAtMillis).entry
    }

    fun refreshOrPut(
        key: K,
        value: T,
        signature: String,
        refreshTimestamp: Boolean = true
    ): SwrCacheEntry<T> {
        val current = entries.get(key)
        // Only a matching signature with refreshTimestamp true reaches the branch below, which
        // keeps the stored value and ignores the one passed in.
        if (!refreshTimestamp || current == null || current.signature != signature) {
            return put(key, value, signature)
        }

        val replacement = current.copy(
            cachedAt = nowProvider.invoke(),
            failedAt = null
        )
        entries.put(key, replacement)
        return replacement
    }

    fun insert(
        key: K,
        value: T,
        signature: String,
        cachedAtMillis: Long
    ): SwrCacheWriteResult<T, K> {
        val entry = SwrCacheEntry(
            value = value,
            signature = signature,
            cachedAt = cachedAtMillis
        )
        entries.put(key, entry)

        var evictedEntry: SwrCacheEviction<K, T>? = null
        // Each insert adds at most one key, so dropping the first, least recently used entry
        // restores the limit; because maxSize is at least 1, the dropped entry is never the new
        // one.
        if (entries.size > maxSize) {
            val iterator = entries.entries.iterator()
            val next = iterator.next()
            evictedEntry = SwrCacheEviction(next.key, next.value)
            iterator.remove()
        }

        return SwrCacheWriteResult(
            entry = entry,
            eviction = evictedEntry
        )
    }

    fun remove(key: K): SwrCacheEntry<T>? {
        return entries.remove(key)
    }

    fun update(key: K, transform: (T) -> T): SwrCacheEntry<T>? {
        val entry = entries[key] ?: return null
        val updated = entry.copy(value = transform(entry.value))
        entries[key] = updated
        return updated
    }

    fun invalidate(key: K) {
        entries[key]?.let {
            // Clears only the failure mark; cachedAt stays, so expiry is unchanged.
            entries[key] = it.copy(failedAt = null)
        }
    }

    fun canRetry(key: K, cooldownMs: Long): Boolean {
        if (cooldownMs < 0) {
            throw IllegalArgumentException("failureCooldownMs must be non-negative")
        }
        // Unknown keys can always be retried, and a recorded failure decides alone: a failure at
        // 1000 with cooldown 300 allows a retry from 1300.
        val entry = entries[key] ?: return true
        entry.failedAt?.let { failedAt ->
            return (nowProvider.invoke() - failedAt) >= cooldownMs
        }
        return isExpired(entry)
    }

    fun recordFailure(key: K, nowMs: Long = nowProvider.invoke()) {
        entries[key]?.let {
            entries[key] = it.copy(failedAt = nowMs)
        }
    }
}

package app.snapshot

/**
 * 快照缓存条目。
 *
 * cachedAt        — 成功写入时间
 * failedAt        — 最近一次刷新失败时间
 */
data class SwrCacheEntry<T>(
    val value: T,
    val signature: String,
    val cachedAt: Long,
    val failedAt: Long? = null
)

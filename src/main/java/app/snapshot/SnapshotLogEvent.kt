package app.snapshot

/**
 * requestId, cacheAgeMillis and detail are nullable. generation is always present.
 */
data class SnapshotLogEvent(
    val type: SnapshotEventType,
    val key: String,
    val source: String,
    val requestId: Long?,
    val generation: Long,
    val cacheAgeMillis: Long?,
    val detail: String?,
)

package app.snapshot

/** Size and freshness of a [SnapshotCache]: at most maxSize keys; a value is fresh for freshnessMillis. */
data class SnapshotCachePolicy(val maxSize: Int, val freshnessMillis: Long)

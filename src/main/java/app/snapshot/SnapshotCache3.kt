package app.snapshot

/** Size and freshness of a [SnapshotCache]: at most maxSize keys; a value is fresh for freshnessMillis. */
data class SnapshotCache3(val maxSize: Int, val freshnessMillis: Long)

/*
 * Describes one logged snapshot event for a key, with an optional request id, cache age and
 * detail.
 */
package app.snapshot

data class SnapshotLogEvent(
    val type: SnapshotEventType,
    val keyName: String,
    val source: String,
    val requestId: Long? = null,
    val generation: Long,
    val cacheAgeMillis: Long? = null,
    val detail: String? = null,
) {
    companion object {
        /**
         * Builds an event from the request's source and the in-flight load's request id and
         * generation, leaving cache age and detail null.
         */
        fun forRequest(type: SnapshotEventType, keyName: String, request: SnapshotRequest, inFlight: InFlight<*>) =
            SnapshotLogEvent(type, keyName, request.source, inFlight.requestId, inFlight.generation)
    }
}

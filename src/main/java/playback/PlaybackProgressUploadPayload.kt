/*
 * Joins a checked progress snapshot with the viewer identity to form the key and query parameters
 * for one upload. create returns null if the snapshot is rejected or no identity is present. The
 * UploadKey groups uploads by live id and identity, so the queue can hold each key's uploads apart
 * and skip repeats.
 */
package playback

data class PlaybackProgressUploadPayload(
    val snapshot: PlaybackProgressSnapshot,
    val uploadKey: UploadKey,
    val queryMap: Map<String, String>
) {
    data class UploadKey(
        val liveId: String,
        val identity: PlaybackProgressIdentity
    )

    companion object {
        fun create(
            liveId: String,
            watchTimeMillis: Long,
            totalTimeMillis: Long,
            userId: String,
            mobile: String,
            isVisitor: Boolean,
            allowWatchedCompletion: Boolean
        ): PlaybackProgressUploadPayload? {
            val snapshot = PlaybackProgressSnapshot.create(
                liveId = liveId,
                watchTimeMillis = watchTimeMillis,
                totalTimeMillis = totalTimeMillis,
                allowWatchedCompletion = allowWatchedCompletion
            ) ?: return null
            val identity = PlaybackProgressIdentity(
                userId = userId,
                mobile = mobile,
                isVisitor = isVisitor
            )
            if (!identity.hasIdentity) return null

            return PlaybackProgressUploadPayload(
                snapshot = snapshot,
                uploadKey = UploadKey(
                    liveId = snapshot.liveId,
                    identity = identity
                ),
                queryMap = linkedMapOf<String, String>().apply {
                    // The insertion-ordered map puts liveId, liveStatus, totalTime and watchTime
                    // first, then adds the identity fields, with liveStatus always set to
                    // PLAYBACK.
                    put("liveId", snapshot.liveId)
                    put("liveStatus", "PLAYBACK")
                    put("totalTime", snapshot.totalTimeSeconds.toString())
                    put("watchTime", snapshot.watchTimeSeconds.toString())
                    // The identity keys never overlap these four, so putAll only adds entries.
                    putAll(identity.toQueryMap())
                }
            )
        }
    }
}

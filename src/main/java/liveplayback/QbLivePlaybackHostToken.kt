package liveplayback

/**
 * Opaque token identifying a live host. Only the holder of the newest token
 * can release the session, preventing stale hosts from stopping a successor.
 */
data class QbLivePlaybackHostToken internal constructor(
    val value: Long,
    val liveId: String,
)

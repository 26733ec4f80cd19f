package app.live

import playback.PlaybackProgressIdentity

/**
 * The watched share of the replay, as the watch-ratio query gives it.
 */
data class LivePlaybackRestoreEvent(
    val requestKey: LiveDetailRequestKey,
    val loadGeneration: Long,
    val identity: PlaybackProgressIdentity,
    val percentage: Double,
)

package app.live

import playback.PlaybackProgressIdentity

/**
 * The position is in seconds and may be fractional.
 */
data class LivePlaybackRestoreUiEvent(
    val requestKey: LiveDetailRequestKey,
    val loadGeneration: Long,
    val identity: PlaybackProgressIdentity,
    val positionSeconds: Double,
)

/*
 * Playback progress for a media ID and load generation; durationMs and pauseReason default to
 * null, counters to zero, speed to 1x.
 */
package media.playback2

data class MediaPositionSnapshot(
    val mediaId: String? = null,
    val loadGeneration: Long = 0L,
    val positionMs: Long = 0L,
    val bufferedPositionMs: Long = 0L,
    val durationMs: Long? = null,
    val playbackSpeed: Float = 1f,
    val isPlaying: Boolean = false,
    val isPlaybackRequested: Boolean = false,
    val pauseReason: PauseReason? = null,
    val userSeekRevision: Long = 0L,
)

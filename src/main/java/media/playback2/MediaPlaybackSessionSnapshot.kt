/*
 * Combines a state snapshot and a position snapshot with the media ID, load generation and mode.
 */
package media.playback2

data class MediaPlaybackSessionSnapshot(
    val mediaId: String,
    val loadGeneration: Long,
    val mode: PlaybackMode,
    val state: MediaPlaybackStateSnapshot,
    val position: MediaPositionSnapshot,
)

/*
 * Player status for a media ID and load generation, defaulting to IDLE with no media.
 */
package media.playback2

data class MediaPlaybackStateSnapshot(
    val mediaId: String? = null,
    val loadGeneration: Long = 0L,
    val state: PlayerStatus = PlayerStatus.IDLE,
)

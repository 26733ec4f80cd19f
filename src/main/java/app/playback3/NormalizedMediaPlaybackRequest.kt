/*
 * Holds the values normalize accepts: a trimmed id, the load generation, cleaned sources, a start
 * of at least zero and a speed within range.
 */
package app.playback3

import media.playback2.MediaPlaybackMetadata
import media.playback2.MediaSourceDescriptor
import media.playback2.PlaybackMode

data class NormalizedMediaPlaybackRequest(
    val mediaId: String,
    val loadGeneration: Long,
    val mode: PlaybackMode,
    val sources: List<MediaSourceDescriptor>,
    val startPositionMs: Long,
    val playbackSpeed: Float,
    val metadata: MediaPlaybackMetadata
)

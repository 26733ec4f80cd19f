/*
 * Display metadata for playback; title defaults to empty, subtitle and artworkUri to null.
 */
package media.playback2

data class MediaPlaybackMetadata(
    val title: String = "",
    val subtitle: String? = null,
    val artworkUri: String? = null,
)

/*
 * Describes one playback request; start position, speed and metadata default to 0 ms, 1x and empty
 * metadata.
 */
package media.playback2

data class MediaPlaybackRequest(
    val mediaId: String,
    val mode: PlaybackMode,
    val sources: List<MediaSourceDescriptor>,
    val startPositionMs: Long = 0L,
    val playbackSpeed: Float = 1f,
    val metadata: MediaPlaybackMetadata = MediaPlaybackMetadata(),
) {
    /**
     * Redacts the media ID, title and source URIs, printing only each source's format hint.
     */
    override fun toString(): String =
        "MediaPlaybackRequest(" +
            "mediaId=<redacted>, " +
            "mode=$mode, " +
            "sourceFormats=${sources.map { it.formatHint }}, " +
            "startPositionMs=$startPositionMs, " +
            "playbackSpeed=$playbackSpeed, " +
            "metadataTitle=<redacted>)"

    companion object
}

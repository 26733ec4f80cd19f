/*
 * One playable URI with a stream format hint that defaults to AUTO.
 */
package media.playback2

data class MediaSourceDescriptor(
    val uri: String,
    val formatHint: StreamFormat = StreamFormat.AUTO,
) {
    /**
     * Redacts the URI so only the format hint appears in logs.
     */
    override fun toString(): String =
        "MediaSourceDescriptor(uri=<redacted>, formatHint=$formatHint)"
}

/*
 * Turns a source descriptor and display metadata into a Media3 MediaItem tagged with its load
 * generation. The media id comes from buildLoadId, so a given generation always yields the same
 * id; for example, generation 7 gives load-7.
 */
package media.playback

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import media.playback2.MediaPlaybackMetadata
import media.playback2.MediaSourceDescriptor
import media.playback2.StreamFormat

/**
 * 构造 ExoPlayer [MediaItem] 的工具：按来源格式为 HLS / FLV 设置 MIME 类型。
 */
@OptIn(UnstableApi::class)
internal object MediaItemBuilder {

    fun buildLoadId(generation: Long): String = "load-$generation"

    fun buildMediaItem(
        source: MediaSourceDescriptor,
        generation: Long,
        metadata: MediaPlaybackMetadata
    ): MediaItem {
        val builder = MediaItem.Builder()
            .setMediaId(buildLoadId(generation))
            .setUri(source.uri)
        val mediaMetadata = MediaMetadata.Builder()
            .setTitle(metadata.title)
            .setSubtitle(metadata.subtitle)
        // A null or blank artwork string leaves the artwork unset instead of parsing an empty Uri.
        metadata.artworkUri?.takeUnless { it.isBlank() }?.let { artwork ->
            mediaMetadata.setArtworkUri(Uri.parse(artwork))
        }
        builder.setMediaMetadata(mediaMetadata.build())
        // AUTO sets no MIME type, leaving Media3 to infer the format from the URI.
        when (source.formatHint) {
            StreamFormat.HLS -> builder.setMimeType(MimeTypes.APPLICATION_M3U8)
            StreamFormat.FLV -> builder.setMimeType(MimeTypes.VIDEO_FLV)
            StreamFormat.AUTO -> Unit
        }
        return builder.build()
    }
}

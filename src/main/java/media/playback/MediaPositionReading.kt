/*
 * Holds raw player position values and converts them into a MediaPositionSnapshot keyed by media
 * id, load generation and seek revision.
 */
package media.playback

import media.playback2.MediaPositionSnapshot

internal data class MediaPositionReading(
    val positionMs: Long,
    val bufferedPositionMs: Long,
    val durationMs: Long?,
    val playbackSpeed: Float,
    val isPlaying: Boolean,
    val playWhenReady: Boolean,
    val hasEnded: Boolean
) {
    fun toMediaItemState(
        mediaId: String,
        loadGeneration: Long,
        userSeekRevision: Long
    ): MediaPositionSnapshot {
        // Negative positions are clamped to 0. Playback counts as requested only while
        // playWhenReady is set and the item has not ended, so an ended item with playWhenReady
        // true gives false.
        return MediaPositionSnapshot(
            mediaId = mediaId,
            loadGeneration = loadGeneration,
            positionMs = positionMs.coerceAtLeast(0L),
            bufferedPositionMs = bufferedPositionMs.coerceAtLeast(0L),
            durationMs = durationMs,
            playbackSpeed = playbackSpeed,
            isPlaying = isPlaying,
            isPlaybackRequested = playWhenReady && !hasEnded,
            userSeekRevision = userSeekRevision
        )
    }
}

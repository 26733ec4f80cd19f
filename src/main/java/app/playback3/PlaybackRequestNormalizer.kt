/*
 * Checks a raw playback request and returns Rejected with the reason of the first failed check, or
 * Accepted with a cleaned copy. Sources are trimmed, blank ones are dropped and repeats of the
 * same URI are removed before the empty check.
 */
package app.playback3

import app.playback3.PlaybackResult.Accepted
import app.playback3.PlaybackResult.Rejected
import media.playback2.MediaPlaybackRequest
import media.playback2.MediaSourceDescriptor
import media.playback2.PlaybackErrors.RejectReason

fun MediaPlaybackRequest.normalize(loadGeneration: Long): PlaybackResult {
    val mediaId = mediaId.trim()
    if (mediaId.isEmpty()) return Rejected(RejectReason.EMPTY_MEDIA_ID)
    // The count limit applies before blank or repeated sources are dropped, so three raw entries
    // are rejected even if only one is usable.
    if (sources.size > 2) return Rejected(RejectReason.TOO_MANY_SOURCES)
    val sources = sources.asSequence()
        .mapNotNull(::normalizeSource)
        .distinctBy(::mediaIdOf)
        .toList()
    if (sources.isEmpty()) return Rejected(RejectReason.NO_USABLE_SOURCES)
    return Accepted(
        NormalizedMediaPlaybackRequest(
            mediaId = mediaId,
            loadGeneration = loadGeneration,
            mode = mode,
            sources = sources,
            startPositionMs = startPositionMs.coerceAtLeast(0L),
            playbackSpeed = playbackSpeed.takeIf { it.isFinite() && it > 0f }?.coerceIn(0.25f, 4f) ?: 1f,
            metadata = metadata
        )
    )
}

fun normalizeSource(source: MediaSourceDescriptor): MediaSourceDescriptor? =
    source.uri.trim().takeIf { it.isNotEmpty() }?.let { uri ->
        source.copy(uri = uri)
    }

fun mediaIdOf(source: MediaSourceDescriptor): String =
    source.uri

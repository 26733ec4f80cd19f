/*
 * Outcome of normalize: Accepted wraps the cleaned request, Rejected holds the reason.
 */
package app.playback3

import media.playback2.PlaybackErrors

sealed interface PlaybackResult {
    data class Accepted(val request: NormalizedMediaPlaybackRequest) : PlaybackResult
    data class Rejected(val reason: PlaybackErrors.RejectReason) : PlaybackResult
}

/*
 * Passes MediaPlaybackRequest values built by request through normalize. normalize either rejects
 * with the reason for the first rule broken or returns an Accepted request with cleaned fields.
 */
package media

import app.playback3.PlaybackResult
import app.playback3.normalize
import media.playback2.MediaPlaybackRequest
import media.playback2.MediaSourceDescriptor
import media.playback2.PlaybackErrors.RejectReason
import media.playback2.PlaybackMode
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules a playback request passes before the player takes it. */
class PlaybackRequestRulesTest {
    /**
     * Builds an on-demand request with one source per uri, start 0 and speed 1 unless given.
     */
    private fun request(id: String, vararg uris: String, start: Long = 0L, speed: Float = 1f) =
        MediaPlaybackRequest(id, PlaybackMode.ON_DEMAND, uris.map { MediaSourceDescriptor(it) }, start, speed)

    @Test
    fun badRequestsAreRejectedByTheFirstRuleTheyBreak() {
        // A blank id is rejected first. Three sources are one too many, and blank or empty uris
        // leave no usable source.
        assertEquals(PlaybackResult.Rejected(RejectReason.EMPTY_MEDIA_ID), request(" ", "a").normalize(1))
        assertEquals(PlaybackResult.Rejected(RejectReason.TOO_MANY_SOURCES), request("m", "a", "b", "c").normalize(1))
        assertEquals(PlaybackResult.Rejected(RejectReason.NO_USABLE_SOURCES), request("m", " ", "").normalize(1))
    }

    @Test
    fun anAcceptedRequestIsTrimmedDedupedAndClamped() {
        // The id and uris are trimmed, the two equal uris merge into one, a start of -5 becomes 0,
        // and a speed of 8 is cut to 4.
        val accepted = request(" m1 ", " u ", "u", start = -5, speed = 8f).normalize(7) as PlaybackResult.Accepted
        assertEquals("m1", accepted.request.mediaId)
        assertEquals(listOf("u"), accepted.request.sources.map { it.uri })
        assertEquals(0L, accepted.request.startPositionMs)
        assertEquals(4f, accepted.request.playbackSpeed)
        // A NaN speed falls back to 1.
        assertEquals(1f, (request("m", "u", speed = Float.NaN).normalize(1) as PlaybackResult.Accepted).request.playbackSpeed)
    }
}

/*
 * Holds the active and pending sessions that drainSessions cleared together.
 */
package media.session

data class MediaPlaybackSessionInvalidation(
    val activeSession: MediaPlaybackSessionRecord?,
    val pendingSessions: List<MediaPlaybackSessionRecord>,
)

/*
 * Turns a session invalidation into the events reported on disconnect. The active session becomes
 * a Stopped event with reason ERROR, and the first pending session becomes a Rejected event with
 * SESSION_UNAVAILABLE. Either event is null when its source is absent.
 */
package playback2

import playbackevents.PlaybackEvent
import playbackevents.StoppedReason
import sessionstate.PlaybackSessionInvalidation
import sessionstate.PlaybackSessionRecord

internal data class MediaPlaybackDisconnectionProjection(
  val stoppedEvent: PlaybackEvent.Stopped?,
  val rejectedEvent: PlaybackEvent.Rejected?,
) {
  /**
   * True only when an active session existed and the pending list was empty, for example an
   * invalidation with an active record and no pending sessions.
   */
  val isStoppedWithoutRejection: Boolean
    get() = stoppedEvent != null && rejectedEvent == null

  companion object {
    fun project(invalidation: PlaybackSessionInvalidation): MediaPlaybackDisconnectionProjection {
      val activeSession = invalidation.activeSession
      // Only the first pending session is projected; later pending sessions produce no event.
      val pendingSession = invalidation.pendingSessions.firstOrNull()
      return MediaPlaybackDisconnectionProjection(
        stoppedEvent = activeSession?.toStoppedEvent(),
        rejectedEvent = pendingSession?.toRejectedEvent(),
      )
    }

    /**
     * Carries the record's own generation and position alongside the host state's generation,
     * position and background config.
     */
    fun PlaybackSessionRecord.toStoppedEvent(): PlaybackEvent.Stopped {
      return PlaybackEvent.Stopped(
        mediaId = mediaId,
        generation = loadGeneration,
        position = position,
        reason = StoppedReason.ERROR,
        state = hostState.state,
        sourceGeneration = hostState.loadGeneration,
        sourcePosition = hostState.position,
        source = hostState.backgroundConfig,
      )
    }

    fun PlaybackSessionRecord.toRejectedEvent(): PlaybackEvent.Rejected {
      return PlaybackEvent.Rejected(
        mediaId = mediaId,
        generation = loadGeneration,
        position = position,
        reason = PlaybackEvent.RejectedReason.SESSION_UNAVAILABLE,
      )
    }
  }
}

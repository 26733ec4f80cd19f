/*
 * Handles a media controller disconnect by scheduling cleanup through PlaybackSession rather than
 * running it inline. The scheduled work ignores any controller other than the current one;
 * otherwise it clears it and cancels the timer. Only for an unexpected disconnect does it then log
 * a warning, drain pending commands, finalize the engagement, and run the disconnect callback
 * followed by each drained command's callback.
 */
package playback2

import app.analytics.Analytics
import androidx.media3.session.MediaController

internal class DisconnectListener : MediaController.Listener {
  override fun onDisconnected(controller: MediaController) {
    PlaybackSession.schedule {
      handleDisconnect(controller)
    }
  }

  private companion object {
    fun handleDisconnect(controller: MediaController) {
      // A late disconnect from an already replaced controller leaves the current session
      // untouched.
      if (PlaybackSession.currentController !== controller) {
        return
      }

      PlaybackSession.currentController = null
      PlaybackSession.timer.cancel()

      if (!SessionStateChecker.isUnexpectedDisconnect(
          PlaybackSession.backgroundPlaying,
          PlaybackSession.playbackState.isPlaying(),
          PlaybackSession.currentPlayer,
        )
      ) {
        return
      }

      PlaybackSession.backgroundPlaying = false
      Analytics.warn(
        event = "background_playback_failed",
        "stage" to "controller_disconnected",
        "reason" to "unexpected",
      )
      // The queue is emptied before the callbacks run, so anything they enqueue is not part of
      // this batch.
      val pendingEvents = PlaybackSession.pendingCallbackQueue.drainValues()
      PlaybackSession.finalizeActiveEngagement(
        disconnectionProjection = PlaybackSession.buildDisconnectionProjection(),
        sourceStage = "controller_disconnected",
      )
      PlaybackSession.disconnectCallback?.invoke()
      for (entry in pendingEvents) {
        (entry as PlaybackSession.PendingCommand).callback?.invoke()
      }
    }
  }
}

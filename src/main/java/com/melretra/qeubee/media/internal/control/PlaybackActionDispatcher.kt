/*
 * Turns notification playback actions into player calls, and builds and parses the broadcast
 * intents that carry them. An instance holds callbacks from its owner for reading mode and
 * position and for play, pause, seek and close. handleAction checks the action against the current
 * mode and surface, logs the outcome, then invokes one callback. The companion encodes an action
 * plus owner and load generations into an intent, decodes them back on receipt, and forms a string
 * key from the same three values.
 */
package com.melretra.qeubee.media.internal.control

import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.media.session.MediaPlaybackCommandIdentity
import app.playback2.NotificationAction
import app.playback2.NotificationScope
import app.playback2.PlaybackActions
import media.playback2.MediaPositionSnapshot
import media.playback2.PlaybackMode

/**
 * Every dependency is a lambda, so mode and position are read fresh at the moment an action is
 * handled.
 */
class PlaybackActionDispatcher(
    private val currentMode: () -> PlaybackMode?,
    private val currentPosition: () -> MediaPositionSnapshot,
    private val play: () -> Unit,
    private val pause: () -> Unit,
    private val seekTo: (Long) -> Unit,
    private val closeBackgroundPlayback: () -> Unit,
) {
    fun handleAction(
        action: NotificationAction,
        surface: NotificationScope,
    ) {
        val mode = currentMode()
        // Unavailable actions are logged as a warning and dropped before any callback runs.
        if (!PlaybackActions.isActionAvailable(action, mode, surface)) {
            Analytics.warn(
                "notification_action_ignored",
                "action" to action,
                "reason" to "unsupported_for_mode",
            )
            return
        }
        Analytics.info(
            "notification_action_received",
            "action" to action,
        )
        when (action) {
            NotificationAction.PLAY_PAUSE -> {
                // Toggles on the requested state rather than the actual playing state: if playback
                // is requested it pauses, otherwise it plays.
                if (currentPosition().isPlaybackRequested) {
                    pause()
                } else {
                    play()
                }
            }
            NotificationAction.SEEK_BACK, NotificationAction.SEEK_FORWARD -> {
                val snapshot = currentPosition()
                val target =
                    PlaybackActions.seekTarget(
                        action = action,
                        position = snapshot.positionMs,
                        duration = snapshot.durationMs,
                    )
                // A null target from seekTarget means no seek is performed.
                if (target != null) {
                    seekTo(target)
                }
            }
            NotificationAction.CLOSE_BACKGROUND -> {
                closeBackgroundPlayback()
            }
        }
    }

    companion object {
        fun createIntent(
            context: Context,
            action: NotificationAction,
            identity: MediaPlaybackCommandIdentity,
        ): Intent {
            return Intent(context, MediaPlaybackActionReceiver::class.java)
                .setAction(action.intentAction)
                .setData(
                    Uri.Builder()
                        .scheme("qeubee-media")
                        .authority("pip-control")
                        .appendPath(identity.ownerGeneration.toString())
                        .appendPath(identity.loadGeneration.toString())
                        .appendPath(action.name)
                        .build(),
                )
                .putExtra("owner_generation", identity.ownerGeneration)
                .putExtra("load_generation", identity.loadGeneration)
        }

        /**
         * Matches on intentAction, so a null or unrecognized string yields null.
         */
        fun fromAction(value: String?): NotificationAction? {
            return NotificationAction.entries.firstOrNull { it.intentAction == value }
        }

        /**
         * Missing extras default to 0, so an intent lacking either one yields null.
         */
        fun identityFromIntent(intent: Intent): MediaPlaybackCommandIdentity? {
            val owner = intent.getLongExtra("owner_generation", 0L)
            val load = intent.getLongExtra("load_generation", 0L)
            // Both generations must be present and positive to form a valid identity
            return if (owner > 0L && load > 0L) {
                MediaPlaybackCommandIdentity(owner, load)
            } else {
                null
            }
        }

        /**
         * Produces owner:load:ACTION, e.g. 3:7:SEEK_BACK for owner 3 and load 7.
         */
        fun toKey(
            action: NotificationAction,
            identity: MediaPlaybackCommandIdentity,
        ): String {
            return "${identity.ownerGeneration}:${identity.loadGeneration}:${action.name}"
        }
    }
}

/*
 * Answers Media3 session requests by delegating every decision to constructor lambdas and keeps no
 * mutable state of its own. On connect, a controller gets session commands from
 * PlaybackCommandRouter, with control commands only if isControllerAllowed passes, plus a trimmed
 * player command set. A custom command is first tried as a notification action, which goes to the
 * dispatcher. Otherwise it is mapped to a command type, and the matching Bundle handler's Boolean
 * is turned into a result code.
 */
package app.media.session

import android.os.Bundle

import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommands

import app.analytics.Analytics

import com.melretra.qeubee.media.internal.control.PlaybackActionDispatcher
import media.playback2.PlaybackMode

import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import androidx.media3.common.Player

class MediaSessionCallback(
    private val applicationPackageName: String,
    private val currentMode: () -> PlaybackMode?,
    private val onAcquireOwner: (Bundle) -> Boolean,
    private val onLoad: (Bundle) -> Boolean,
    private val onPlay: (Bundle) -> Boolean,
    private val onPause: (Bundle) -> Boolean,
    private val onSeekTo: (Bundle) -> Boolean,
    private val onSetPlaybackSpeed: (Bundle) -> Boolean,
    private val onMetadataUpdate: (Bundle) -> Boolean,
    private val onBackgroundUpdate: (Bundle) -> Boolean,
    private val onStop: (Bundle) -> Boolean,
    private val onScreenOff: (Bundle) -> Boolean,
    private val onUserPresent: (Bundle) -> Boolean,
    private val onHostVisible: (Bundle) -> Boolean,
    private val onHostDestroyed: (Bundle) -> Boolean,
    private val canDispatchControl: (Bundle) -> Boolean,
    private val controlDispatcher: PlaybackActionDispatcher,
    private val onPlayerCommandRequest: (Int) -> Boolean,
) : MediaSession.Callback {

    /**
     * Every controller is accepted; what it may send depends only on whether it passes
     * isControllerAllowed.
     */
    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
    ): MediaSession.ConnectionResult =
        MediaSession.ConnectionResult.accept(
            createSessionCommands(allowed = isControllerAllowed(controller)),
            buildAvailableCommands(),
        )

    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle,
    ): ListenableFuture<SessionResult> {
        // Notification actions are checked before the controller check, so they are gated only by
        // canDispatchControl on the args, not by the controller's package or hints.
        PlaybackCommandRouter.notificationActionOf(customCommand)?.let { action ->
            if (!canDispatchControl(args)) {
                // A refused notification action is still reported before the permission-denied
                // result.
                Analytics.warn(
                    event = "notification_action_ignored",
                    "action" to action,
                    "reason" to "control_not_allowed",
                )
                return Futures.immediateFuture(SessionResult(-4))
            }
            // The dispatch surface is read from the same args bundle that passed
            // canDispatchControl.
            controlDispatcher.handleAction(
                action = action,
                surface = PlaybackCommandRouter.dispatchTargetOf(args),
            )
            return successResult()
        }

        // A null here means the command is not a known playback command.
        val commandType = PlaybackCommandRouter.commandTypeOf(customCommand)
        // Only recognised commands need an allowed controller, so an unknown command from a
        // foreign controller gets -6, not -4.
        if (commandType != null && !isControllerAllowed(controller)) {
            return Futures.immediateFuture(SessionResult(-4))
        }
        // Session result codes: 0 success, -3 bad value, -4 permission denied, -6 not supported.
        val resultCode =
            when (commandType) {
                // A false from a handler maps to a per-type code: LOAD, PAUSE, UPDATE_BACKGROUND
                // and STOP report -3; every other type reports -4.
                PlaybackCommandRouter.PlaybackCommandType.ACQUIRE_OWNER -> if (onAcquireOwner(args)) 0 else -4
                PlaybackCommandRouter.PlaybackCommandType.LOAD -> if (onLoad(args)) 0 else -3
                PlaybackCommandRouter.PlaybackCommandType.PLAY -> if (onPlay(args)) 0 else -4
                PlaybackCommandRouter.PlaybackCommandType.PAUSE -> if (onPause(args)) 0 else -3
                PlaybackCommandRouter.PlaybackCommandType.SEEK_TO -> if (onSeekTo(args)) 0 else -4
                PlaybackCommandRouter.PlaybackCommandType.SET_SPEED -> if (onSetPlaybackSpeed(args)) 0 else -4
                PlaybackCommandRouter.PlaybackCommandType.UPDATE_METADATA -> if (onMetadataUpdate(args)) 0 else -4
                PlaybackCommandRouter.PlaybackCommandType.UPDATE_BACKGROUND -> if (onBackgroundUpdate(args)) 0 else -3
                PlaybackCommandRouter.PlaybackCommandType.STOP -> if (onStop(args)) 0 else -3
                PlaybackCommandRouter.PlaybackCommandType.SCREEN_OFF -> if (onScreenOff(args)) 0 else -4
                PlaybackCommandRouter.PlaybackCommandType.USER_PRESENT -> if (onUserPresent(args)) 0 else -4
                PlaybackCommandRouter.PlaybackCommandType.HOST_VISIBLE -> if (onHostVisible(args)) 0 else -4
                PlaybackCommandRouter.PlaybackCommandType.HOST_DESTROYED -> if (onHostDestroyed(args)) 0 else -4
                null -> -6
            }
        return Futures.immediateFuture(SessionResult(resultCode))
    }

    /**
     * The session and controller are ignored; the injected predicate alone decides, giving 0 when
     * true and -4 when false.
     */
    override fun onPlayerCommandRequest(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        playerCommand: Int,
    ): Int {
        if (onPlayerCommandRequest.invoke(playerCommand)) {
            return 0
        }
        return -4
    }

    /**
     * Both conditions must hold: a controller from another package is refused whatever hints it
     * sends, and the app's own controller still needs allowed connection hints.
     */
    fun isControllerAllowed(controller: MediaSession.ControllerInfo): Boolean =
        controller.packageName == applicationPackageName &&
            PlaybackCommandRouter.hasAllowedHints(controller.connectionHints)

    // Player command codes withheld from controllers.
    fun buildAvailableCommands(): Player.Commands =
        MediaSession.ConnectionResult
            .DEFAULT_PLAYER_COMMANDS
            .buildUpon()
            .removeAll(3, 31, 20, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)
            .build()

    /**
     * The default mode is read from currentMode at call time, which is what onConnect uses;
     * callers can pass a mode explicitly to build commands for a state not yet current.
     */
    fun createSessionCommands(
        mode: PlaybackMode? = currentMode(),
        allowed: Boolean,
    ): SessionCommands = PlaybackCommandRouter.sessionCommandsFor(
        mode = mode,
        includeControlCommands = allowed,
    )

    /**
     * An already completed future, because every result here is decided synchronously.
     */
    private fun successResult(): ListenableFuture<SessionResult> = Futures.immediateFuture(SessionResult(0))
}

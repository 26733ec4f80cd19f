/*
 * Builds and owns a Media3 MediaSession around the runtime's player, with a MediaSessionCallback
 * that gets the caller's Bundle handlers and a PlaybackActionDispatcher. The dispatcher is wired
 * to runtime functions and to the system play and close lambdas. updatePresentation pushes the
 * session activity, the notification buttons and each connected controller's available commands.
 * It caches the last mode, play-request flag and detail intent, so that repeated identical calls
 * do nothing. release ends the session.
 */
package app.media.session

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle

import androidx.media3.session.CommandButton
import androidx.media3.session.MediaSession

import app.layout.IconIds
import app.playback2.NotificationAction
import app.playback2.NotificationScope
import app.playback2.PlaybackActions

import com.melretra.qeubee.media.internal.control.PlaybackActionDispatcher
import media.playback2.PlaybackMode

import media.playback.PlaybackRuntime

class MediaSessionManager(
    private val context: Context,
    runtime: PlaybackRuntime,
    onAcquireOwner: (Bundle) -> Boolean,
    onLoad: (Bundle) -> Boolean,
    onPlay: (Bundle) -> Boolean,
    onPause: (Bundle) -> Boolean,
    onSeekTo: (Bundle) -> Boolean,
    onSetPlaybackSpeed: (Bundle) -> Boolean,
    onMetadataUpdate: (Bundle) -> Boolean,
    onBackgroundUpdate: (Bundle) -> Boolean,
    onStop: (Bundle) -> Boolean,
    onScreenOff: (Bundle) -> Boolean,
    onUserPresent: (Bundle) -> Boolean,
    onHostVisible: (Bundle) -> Boolean,
    onHostDestroyed: (Bundle) -> Boolean,
    canDispatchControl: (Bundle) -> Boolean,
    onSystemPlay: () -> Unit,
    onCloseBackgroundPlayback: () -> Unit,
    onPlayerCommandRequest: (Int) -> Boolean,
) {
    /**
     * The compared snapshot; equality is the data-class field-by-field check, including
     * PendingIntent equality for detailIntent.
     */
    data class PresentationState(
        val mode: PlaybackMode?,
        val isPlaybackRequested: Boolean,
        val detailIntent: PendingIntent?,
    )

    /**
     * Null until the first updatePresentation, so that call always pushes to the session.
     */
    private var presentation: PresentationState? = null

    /**
     * Mode and position are read through function references at each action, not captured once;
     * pause and seek use the runtime's system-control paths, while play and close use the
     * constructor lambdas.
     */
    private val controlDispatcher =
        PlaybackActionDispatcher(
            currentMode = runtime::currentMode,
            currentPosition = runtime::positionSnapshot,
            play = onSystemPlay,
            pause = runtime::pauseForSystemControl,
            seekTo = runtime::seekFromSystemControl,
            closeBackgroundPlayback = onCloseBackgroundPlayback,
        )
    /**
     * Shares controlDispatcher and the runtime's currentMode source, so notification actions and
     * connect-time commands see the same state.
     */
    private val callback =
        MediaSessionCallback(
            applicationPackageName = context.packageName,
            currentMode = runtime::currentMode,
            onAcquireOwner = onAcquireOwner,
            onLoad = onLoad,
            onPlay = onPlay,
            onPause = onPause,
            onSeekTo = onSeekTo,
            onSetPlaybackSpeed = onSetPlaybackSpeed,
            onMetadataUpdate = onMetadataUpdate,
            onBackgroundUpdate = onBackgroundUpdate,
            onStop = onStop,
            onScreenOff = onScreenOff,
            onUserPresent = onUserPresent,
            onHostVisible = onHostVisible,
            onHostDestroyed = onHostDestroyed,
            canDispatchControl = canDispatchControl,
            controlDispatcher = controlDispatcher,
            onPlayerCommandRequest = onPlayerCommandRequest,
        )

    /**
     * Built during construction on runtime.player(), so the callback is attached before any
     * controller can connect.
     */
    val session =
        MediaSession
            .Builder(context, runtime.player())
            .setCallback(callback)
            .build()

    /**
     * The when has no else, so adding a NotificationAction value fails to compile until it gets a
     * label here and a slot below.
     */
    private fun commandLabel(action: NotificationAction): String =
        when (action) {
            NotificationAction.PLAY_PAUSE -> "播放或暂停"
            NotificationAction.SEEK_BACK -> "快退 15 秒"
            NotificationAction.SEEK_FORWARD -> "快进 15 秒"
            NotificationAction.CLOSE_BACKGROUND -> "关闭后台播放"
        }

    /**
     * Values passed to setSlots on each button.
     */
    private fun commandSortOrder(action: NotificationAction): Int =
        when (action) {
            NotificationAction.PLAY_PAUSE -> 1
            NotificationAction.SEEK_BACK -> 2
            NotificationAction.SEEK_FORWARD -> 3
            NotificationAction.CLOSE_BACKGROUND -> 6
        }

    private fun buildCommandButton(
        action: NotificationAction,
        isPlaybackRequested: Boolean,
    ): CommandButton {
        // Command button icon codes: pause, play, skip back 15 s, skip forward 15 s.
        val iconRes =
            when (action) {
                // The icon follows isPlaybackRequested: while playback is requested it shows the
                // first code, pause, otherwise play.
                NotificationAction.PLAY_PAUSE ->
                    if (isPlaybackRequested) {
                        57396
                    } else {
                        57399
                    }

                NotificationAction.SEEK_BACK -> 1040473
                NotificationAction.SEEK_FORWARD -> 1040470
                // CLOSE_BACKGROUND gets 0 here and is given a custom icon resource below instead.
                NotificationAction.CLOSE_BACKGROUND -> 0
            }
        // The button carries the router's session command for this action, so a tap reaches
        // onCustomCommand as a custom command.
        val builder =
            CommandButton
                .Builder(iconRes)
                .setSessionCommand(PlaybackCommandRouter.commandExtras(action).command)
        if (action == NotificationAction.CLOSE_BACKGROUND) {
            builder.setCustomIconResId(IconIds.iconOne)
        }
        return builder
            .setDisplayName(commandLabel(action))
            .setSlots(commandSortOrder(action))
            .build()
    }

    /**
     * Buttons follow the order and set of actions that availableActions returns for the mode in
     * notification scope; if it returns none, the layout is empty.
     */
    private fun buildCustomLayout(
        mode: PlaybackMode?,
        isPlaybackRequested: Boolean,
    ): List<CommandButton> =
        PlaybackActions
            .availableActions(
                mode = mode,
                surface = NotificationScope.NOTIFICATION,
            ).map { action ->
                buildCommandButton(
                    action = action,
                    isPlaybackRequested = isPlaybackRequested,
                )
            }

    /**
     * Example: calling twice with the same mode, true and the same intent pushes once; flipping
     * only isPlaybackRequested to false pushes again, swapping the play/pause icon.
     */
    fun updatePresentation(
        mode: PlaybackMode?,
        isPlaybackRequested: Boolean,
        detailIntent: PendingIntent?,
    ) {
        val current = presentation
        if (current != null &&
            current.mode == mode &&
            current.isPlaybackRequested == isPlaybackRequested &&
            current.detailIntent == detailIntent
        ) {
            return
        }

        // The cache is written only after all session calls, so if one throws, the next identical
        // call retries instead of being skipped.
        session.setSessionActivity(detailIntent)

        session.setMediaButtonPreferences(buildCustomLayout(mode, isPlaybackRequested))
        // Each controller's permission is recomputed, and the passed mode is used rather than the
        // runtime's, so the commands match the layout just set.
        session.connectedControllers.forEach { controller ->
            session.setAvailableCommands(
                controller,
                callback.createSessionCommands(
                    mode = mode,
                    allowed = callback.isControllerAllowed(controller),
                ),
                callback.buildAvailableCommands(),
            )
        }

        // Recorded last, as the baseline for the next equality check.
        presentation =
            PresentationState(
                mode = mode,
                isPlaybackRequested = isPlaybackRequested,
                detailIntent = detailIntent,
            )
    }

    /**
     * Releases the one session this manager owns; presentation is left as it is.
     */
    fun release() {
        session.release()
    }
}

/*
 * Decides which notification controls each playback mode offers on each surface and computes where
 * the seek controls jump. isActionAvailable only tests membership in the list from
 * availableActions, and a null mode offers no actions.
 */
package app.playback2

import media.playback2.PlaybackMode
import kotlin.time.Duration.Companion.seconds

object PlaybackActions {
    fun availableActions(mode: PlaybackMode?, surface: NotificationScope): List<NotificationAction> {
        return when (mode) {
            PlaybackMode.LIVE -> when (surface) {
                NotificationScope.PICTURE_IN_PICTURE -> listOf(NotificationAction.PLAY_PAUSE)
                NotificationScope.NOTIFICATION -> listOf(NotificationAction.PLAY_PAUSE, NotificationAction.CLOSE_BACKGROUND)
            }
            PlaybackMode.ON_DEMAND -> when (surface) {
                NotificationScope.PICTURE_IN_PICTURE -> listOf(NotificationAction.SEEK_BACK, NotificationAction.PLAY_PAUSE, NotificationAction.SEEK_FORWARD)
                NotificationScope.NOTIFICATION -> listOf(NotificationAction.PLAY_PAUSE, NotificationAction.SEEK_BACK, NotificationAction.SEEK_FORWARD, NotificationAction.CLOSE_BACKGROUND)
            }
            null -> emptyList()
        }
    }

    fun isActionAvailable(action: NotificationAction, mode: PlaybackMode?, surface: NotificationScope): Boolean = action in availableActions(mode, surface)

    /**
     * Seeks move 15000 ms from the position after a negative position is raised to 0. For example,
     * 10000 back gives 0, and 50000 forward with duration 60000 gives 60000. Non-seek actions
     * return null.
     */
    fun seekTarget(action: NotificationAction, position: Long, duration: Long?): Long? {
        val clampedPosition = position.coerceAtLeast(0L)
        val target = when (action) {
            NotificationAction.SEEK_BACK -> (clampedPosition - 15 .seconds.inWholeMilliseconds).coerceAtLeast(0L)
            // This comparison stops the addition from overflowing Long.
            NotificationAction.SEEK_FORWARD -> if (clampedPosition > Long.MAX_VALUE - 15 .seconds.inWholeMilliseconds) Long.MAX_VALUE else clampedPosition + 15 .seconds.inWholeMilliseconds
            else -> return null
        }
        // A null or negative duration counts as unknown, so the target is not capped.
        return if (duration != null && duration >= 0L) target.coerceAtMost(duration) else target
    }
}

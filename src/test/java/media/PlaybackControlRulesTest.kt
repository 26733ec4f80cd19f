/*
 * Exercises playback rules without any screen. PlaybackActions decides which actions a mode and
 * scope offer and clamps seek targets. PlaybackRegistry keeps a stop event per media only under
 * set conditions. PlaybackActionDispatcher turns an action into one of the play, pause, seek or
 * close callbacks it is given. PlaybackGates decides whether hidden playback is refused or
 * stopped. The dispatcher reads mode and position through lambdas at each call, so changing a
 * captured variable between calls changes what it sees.
 */
package media

import app.playback2.NotificationAction
import app.playback2.NotificationScope
import app.playback2.PlaybackActions
import com.melretra.qeubee.media.internal.control.PlaybackActionDispatcher
import liveplayback.PlaybackRegistry
import media.playback2.HostState
import media.playback2.MediaPlaybackEvent
import media.playback2.MediaPositionSnapshot
import media.playback2.PlaybackMode
import media.playback2.StopReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import playback.PlaybackProgressIdentity
import policy.PlaybackGates

/** The rules behind the playback controls: which actions a surface offers, where a seek lands, what a stop leaves. */
class PlaybackControlRulesTest {

    @Test
    fun aLiveOffersNoSeekAndASeekStaysInsideTheMedia() {
        // A live stream in picture-in-picture gets only play/pause, and forward seek is
        // unavailable in the notification too. With no mode, nothing is offered.
        assertEquals(listOf(NotificationAction.PLAY_PAUSE), PlaybackActions.availableActions(PlaybackMode.LIVE, NotificationScope.PICTURE_IN_PICTURE))
        assertEquals(false, PlaybackActions.isActionAvailable(NotificationAction.SEEK_FORWARD, PlaybackMode.LIVE, NotificationScope.NOTIFICATION))
        assertEquals(emptyList<NotificationAction>(), PlaybackActions.availableActions(null, NotificationScope.NOTIFICATION))
        // A back seek from 5,000 ms stops at 0, and a forward seek from 50,000 ms stops at the
        // 60,000 ms duration.
        assertEquals(0L, PlaybackActions.seekTarget(NotificationAction.SEEK_BACK, 5_000L, 60_000L))
        assertEquals(60_000L, PlaybackActions.seekTarget(NotificationAction.SEEK_FORWARD, 50_000L, 60_000L))
        // With no duration, the forward target is capped at Long.MAX_VALUE instead of wrapping
        // past it.
        assertEquals(Long.MAX_VALUE, PlaybackActions.seekTarget(NotificationAction.SEEK_FORWARD, Long.MAX_VALUE - 1, null))
        // An action that is not a seek has no target.
        assertNull(PlaybackActions.seekTarget(NotificationAction.PLAY_PAUSE, 1L, null))
    }

    @Test
    fun onlyAFocusLossStopOfTheLatestLoadIsKeptUntilItsHostClearsIt() {
        val registry = PlaybackRegistry()
        val identity = PlaybackProgressIdentity("u1", "138", false)
        // Every event below carries the same m1 and 5L this registration uses.
        registry.register("m1", 5L, identity, hasExplicitPosition = false)
        val focusLoss = MediaPlaybackEvent.StoppedEvent("m1", 5L, PlaybackMode.ON_DEMAND, StopReason.AUDIO_FOCUS_LOSS, 1_000L, 9_000L)
        registry.onEvent(MediaPlaybackEvent.StoppedEvent("m1", 5L, PlaybackMode.ON_DEMAND, StopReason.USER_EXIT, 1_000L, 9_000L))
        // A user-exit stop is not kept as pending.
        assertNull(registry.findPendingEvent("m1", PlaybackMode.ON_DEMAND, identity))
        registry.onEvent(focusLoss)
        assertEquals(focusLoss, registry.findPendingEvent("m1", PlaybackMode.ON_DEMAND, identity))
        // The kept event is returned only for an equal progress identity; changing its first field
        // to u2 finds nothing.
        assertNull(registry.findPendingEvent("m1", PlaybackMode.ON_DEMAND, PlaybackProgressIdentity("u2", "138", false)))
        registry.clearPendingFor("m1")
        registry.onEvent(focusLoss)
        // After clearPendingFor, a repeat of the same focus-loss event is not kept again.
        assertNull(registry.findPendingEvent("m1", PlaybackMode.ON_DEMAND, identity))
    }

    @Test
    fun theToggleFollowsTheRequestAndAnActionTheSurfaceLacksDoesNothing() {
        val calls = mutableListOf<String>()
        var requested = true
        // Arguments in order: the mode supplier, the position snapshot supplier, then the play,
        // pause, seek and close callbacks.
        val dispatcher = PlaybackActionDispatcher(
            { PlaybackMode.LIVE }, { MediaPositionSnapshot(positionMs = 20_000L, isPlaybackRequested = requested) },
            { calls += "play" }, { calls += "pause" }, { calls += "seek $it" }, { calls += "close" },
        )
        dispatcher.handleAction(NotificationAction.PLAY_PAUSE, NotificationScope.PICTURE_IN_PICTURE)
        requested = false
        dispatcher.handleAction(NotificationAction.PLAY_PAUSE, NotificationScope.NOTIFICATION)
        dispatcher.handleAction(NotificationAction.SEEK_BACK, NotificationScope.NOTIFICATION)
        dispatcher.handleAction(NotificationAction.CLOSE_BACKGROUND, NotificationScope.PICTURE_IN_PICTURE)
        dispatcher.handleAction(NotificationAction.CLOSE_BACKGROUND, NotificationScope.NOTIFICATION)
        // While playback is requested, the toggle pauses; otherwise it plays. The seek on a live
        // stream does nothing. Close runs from the notification but not from picture-in-picture,
        // which leaves three calls.
        assertEquals(listOf("pause", "play", "close"), calls)
    }

    @Test
    fun hiddenPlaybackGoesOnOnlyForAnEligibleHost() {
        // A hidden, not-visible host is refused background playback when it is not eligible and
        // allowed when it is.
        assertTrue(PlaybackGates.rejectsBackground(true, hostActive = true, eligible = false, HostState.NOT_VISIBLE, visibleToUser = false))
        assertFalse(PlaybackGates.rejectsBackground(true, hostActive = true, eligible = true, HostState.NOT_VISIBLE, visibleToUser = false))
        // On host destroy, playback stops when it is no longer requested and goes on while it is.
        assertTrue(PlaybackGates.shouldStopOnHostDestroy(true, hostActive = true, eligible = true, HostState.NOT_VISIBLE, isPlaybackRequested = false))
        assertFalse(PlaybackGates.shouldStopOnHostDestroy(true, hostActive = true, eligible = true, HostState.NOT_VISIBLE, isPlaybackRequested = true))
    }
}

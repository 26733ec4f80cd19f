/*
 * Exercises the live room QbLiveDetailExoActivity with its own MockWebServer, a PushSocket behind
 * the app's socket, and a MediaPlaybackService that Robolectric builds and binds in place of the
 * system's. setUp wires all three before each test and tearDown undoes them. waitFor polls the
 * main looper up to 200 times, 25 ms apart. The tests cover a replay's picture-in-picture pause
 * action, a socket STOP event ending a live, and whether a hidden room keeps playing according to
 * the background-play setting.
 */
package com.melretra.qeubee.mobile.qblive

import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import app.config.NetworkConfigurator
import app.layout.PipController
import app.layout.PlaybackCoordinator
import app.socket.SocketClientProvider
import app.util.AppHelper
import com.melretra.qeubee.media.service.MediaPlaybackService
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.PushSocket
import com.melretra.qeubee.mobile.qblive.ui.QbLiveDetailExoActivity
import com.tencent.mmkv.MMKV
import media.playback2.PlayerStatus
import media.playback2.PauseReason
import media.playback2.PlaybackMode
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import liveplayback.LivePlaybackManager
import playback.PlaybackNavigator

/** A replay opened as PlaybackNavigator opens it plays through MediaPlaybackService; leaving the room shrinks it to picture-in-picture, whose pause action pauses it. */
@RunWith(RobolectricTestRunner::class)
class LivePlaybackTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val socket = PushSocket()
    /**
     * Created fresh in setUp and destroyed in tearDown, so each test gets its own service.
     */
    private lateinit var service: ServiceController<MediaPlaybackService>

    @Before
    fun setUp() {
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        // Paths are routed without their query: /ws/ upgrades to the push socket, the two media
        // files never answer, the two room details and the collection check return bodies, and
        // everything else gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.substringBefore('?')
                if (path.startsWith("/ws/")) return MockResponse().withWebSocketUpgrade(socket)
                // The video never answers: Robolectric decodes nothing, the player just waits for its source.
                if (path.endsWith("replay.mp4") || path.endsWith("live.m3u8")) return MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
                val body = when {
                    // R1 is a PLAYBACK replay with a vodStream, and L7 below is LIVING with an
                    // hlsUrl, the two modes the tests check; both media URLs point back at this
                    // server.
                    path.endsWith("live/liveInfo/detail/R1") ->
                        """{"id":"R1","title":"Curve review","status":"PLAYBACK","vodStream":{"videoUrl":"${server.url("/replay.mp4")}"}}"""
                    path.endsWith("live/liveInfo/detail/L7") ->
                        """{"id":"L7","title":"Morning call","status":"LIVING","liveStream":{"hlsUrl":"${server.url("/live.m3u8")}"}}"""
                    path.endsWith("live/user/collection/check") -> "false"
                    else -> return MockResponse().setResponseCode(404)
                }
                // Every body goes out in a meta/data envelope with errNum 0.
                return MockResponse().setBody("""{"meta":{"errNum":0},"data":$body}""")
            }
        }
        server.start()
        // The base URL is set before configure, in the same order OptionServer uses.
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()
        // The system would create the service when the app's controller binds to it.
        service = Robolectric.buildService(MediaPlaybackService::class.java).create()
        // Any bind to MediaPlaybackService's component gets this service's binder, so the app
        // reaches the instance built above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaPlaybackService::class.java),
            service.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE)),
        )
    }

    @After
    fun tearDown() {
        // Undoes setUp: the service goes first, then the URL property, then the server.
        service.destroy()
        System.clearProperty("qeubee_release.url")
        server.shutdown()
    }

    /**
     * Returns silently after about 5 s (200 rounds of 25 ms), so the assert that follows each wait
     * is what fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun theReplayPlaysThroughTheServiceAndItsPipPauseActionPausesIt() {
        val controller = Robolectric.buildActivity(QbLiveDetailExoActivity::class.java, PlaybackNavigator.createIntent(app, "R1")).setup()
        val room = controller.get()
        // The room's playback handle; every state below is read from its flows.
        val playback = room.playback
        waitFor { playback.metadataFlow.value.state == PlayerStatus.PLAYING }
        assertEquals(PlayerStatus.PLAYING, playback.metadataFlow.value.state)
        assertEquals(PlaybackMode.ON_DEMAND, playback.getMode())

        // userLeaving calls the room's onUserLeaveHint, as pressing Home would, and the room is
        // expected to be in picture-in-picture right after.
        controller.userLeaving()
        assertTrue(room.isInPictureInPictureMode)
        // A PipController built on the same room, video frame and playback gives the actions the
        // pip window offers: three of them, with pause in the middle.
        val actions = PipController.create(room, room.findViewById(R.id.video_frame_layout), playback).buildCurrentParams(true).actions
        assertEquals(listOf("快退15秒", "暂停", "快进15秒"), actions.map { it.title.toString() })
        // Sending the middle action's PendingIntent does what tapping pause in the pip window
        // would do.
        actions[1].actionIntent.send()
        waitFor { playback.metadataFlow.value.state == PlayerStatus.PAUSED }
        assertEquals(PlayerStatus.PAUSED, playback.metadataFlow.value.state)
        // Besides the PAUSED state, isPlaybackRequested is false, so the player is no longer asked
        // to play.
        assertFalse(playback.positionFlow.value.isPlaybackRequested)
    }

    /** A live follows its room's status events: a STOP that the backend pushes on the app's socket ends its playback. */
    @Test
    fun aLiveStopEventFromTheSocketStopsThePlayback() {
        // What MainActivity does for the signed-in user: the app's sockets connect.
        SocketClientProvider.client.connect("viewer-${System.nanoTime()}")
        // The room opens only after socket.connected() holds, so the push below goes over a
        // connection already made.
        waitFor { socket.connected() }
        val room = Robolectric.buildActivity(QbLiveDetailExoActivity::class.java, PlaybackNavigator.createIntent(app, "L7")).setup()
        // The live is seen through PlaybackCoordinator's shared state, which names L7 as its
        // media.
        waitFor { PlaybackCoordinator.stateFlow.value?.mode == PlaybackMode.LIVE }
        assertEquals("L7", PlaybackCoordinator.stateFlow.value?.mediaId)

        // The nested content carries topic LIVE_STATUS and pairs the room id with its status, as
        // L7:STOP.
        socket.push("""{"category":"QbLive","subcategory":"Event","content":{"topic":"LIVE_STATUS","content":{"all":"L7:STOP"}}}""")
        // The coordinator's state turns null once the live ends, while the runtime status keeps
        // STOP.
        waitFor { PlaybackCoordinator.stateFlow.value == null }
        assertNull(PlaybackCoordinator.stateFlow.value)
        assertEquals("STOP", LivePlaybackManager.runtimeStatus.value?.status)
        // Leaving the room gives its live up: no host token or live status stays for a later test's room.
        room.pause().stop().destroy()
    }

    @Test
    fun aHiddenRoomPlaysOnOnlyWhileBackgroundPlayIsOn() {
        val controller = Robolectric.buildActivity(QbLiveDetailExoActivity::class.java, PlaybackNavigator.createIntent(app, "R1")).setup()
        val playback = controller.get().playback
        waitFor { playback.metadataFlow.value.state == PlayerStatus.PLAYING }
        PlaybackCoordinator.backgroundSetting.setEnabled(true)
        // With background play on, the room is paused and stopped, and after five looper passes it
        // still plays.
        controller.pause().stop()
        repeat(5) { ShadowLooper.idleMainLooper() }
        assertEquals(PlayerStatus.PLAYING, playback.metadataFlow.value.state)

        PlaybackCoordinator.backgroundSetting.setEnabled(false)
        // restart and resume bring the room back before a second pause and stop, now with
        // background play off, which must pause it with reason BACKGROUND.
        controller.restart().resume().pause().stop()
        waitFor { playback.metadataFlow.value.state == PlayerStatus.PAUSED }
        assertEquals(PauseReason.BACKGROUND, playback.positionFlow.value.pauseReason)
    }
}

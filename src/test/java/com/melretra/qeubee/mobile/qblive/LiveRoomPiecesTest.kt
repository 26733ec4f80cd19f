/*
 * Runs QbLiveDetailExoActivity under Robolectric against a MockWebServer whose dispatcher answers
 * the live service's routes by path suffix and keeps the watched map as its watch history,
 * updating it on each save request. setUp signs in, starts the server, sets "qeubee_release.url"
 * to its address and then calls NetworkConfigurator.configure(); tearDown undoes each step. open
 * builds the room from PlaybackNavigator's intent and, for the replay R1 only, first creates
 * MediaPlaybackService and registers its binder. Every wait goes through waitFor, whose 50 ms
 * looper steps also move the players' positions.
 */
package com.melretra.qeubee.mobile.qblive

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.media3.session.MediaSessionService
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.config.NetworkConfigurator
import app.layout.PlaybackCoordinator
import app.util.AppHelper
import app.util.SessionManager
import app.util.ThrottleGate
import backend.LiveRoomRoutes
import com.melretra.qeubee.media.service.MediaPlaybackService
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.qblive.ui.PermissionRequestCallback
import com.melretra.qeubee.mobile.qblive.ui.QbLiveDetailExoActivity
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveDetailExoViewModel
import com.tencent.mmkv.MMKV
import media.playback2.PlayerStatus
import media.playback2.PauseReason
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import playback.PlaybackNavigator
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

/**
 * The live room's own pieces as the room sets them going: a replay resumes where the live service's watch history
 * says, the background-play setting reaches the controller, a favourite removed on leaving closes the room with its
 * live reported, a refused share permission says so.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomPiecesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Null until open("R1"), which destroys any earlier service before making a new one, so a test
     * that opens R1 twice holds only the latest; tearDown destroys what is left.
     */
    private var service: ServiceController<MediaPlaybackService>? = null
    /** The live service's watch history: the watched percentage of each live, from its last save. */
    private val watched = ConcurrentHashMap<String, String>()

    /** The stand-in's replay video: 20 s of A-law silence, for which Robolectric has no decoder, so the player runs on its own clock. */
    private val replay = LiveRoomRoutes.silence(20)

    @Before
    fun setUp() {
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val path = url.encodedPath
                // Each response gets a clone of replay, so serving the file does not drain the
                // kept buffer and a second open of R1 can fetch it again.
                if (path.endsWith("replay.wav")) return MockResponse().setBody(replay.clone())
                val body = when {
                    // A replay: status PLAYBACK, with a video URL that points back at this
                    // server's replay.wav route.
                    path.endsWith("liveInfo/detail/R1") ->
                        """{"id":"R1","title":"Curve review","status":"PLAYBACK","vodStream":{"videoUrl":"${server.url("/replay.wav")}"}}"""
                    path.endsWith("liveInfo/detail/L1") -> """{"id":"L1","title":"Bond outlook","status":"NOT_STARTED"}"""
                    path.endsWith("user/collection/check") -> "true"
                    path.endsWith("user/collection/delete") -> "1"
                    // Answers the stored percentage as a JSON string, or "0" for a live never
                    // saved; after watched["R1"] = "50" the data is "50".
                    path.endsWith("WatchHistory/queryWatchRatio") -> "\"${watched[url.queryParameter("liveId")] ?: "0"}\""
                    path.endsWith("WatchHistory/save") -> {
                        // Percent is watchTime × 100 / totalTime, so a watchTime four fifths of
                        // totalTime gives 80.0, stored by Double.toString as "80.0", the value the
                        // first test expects.
                        val percent = url.queryParameter("watchTime")!!.toDouble() * 100 / url.queryParameter("totalTime")!!.toDouble()
                        watched[url.queryParameter("liveId")!!] = percent.toString()
                        "true"
                    }
                    else -> return MockResponse().setResponseCode(404)
                }
                // Every matched route gets the same meta/data envelope with errNum 0; unmatched
                // paths return a bare 404 above.
                return MockResponse().setBody("""{"meta":{"errNum":0},"data":$body}""")
            }
        }
        server.start()
        // Set after start so the URL carries the bound port, and before
        // NetworkConfigurator.configure() is called.
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()
    }

    @After
    fun tearDown() {
        service?.destroy()
        // The background setting lives on PlaybackCoordinator, not on this instance, so it is
        // turned off again for the next test.
        PlaybackCoordinator.backgroundSetting.setEnabled(false)
        SessionManager.logout()
        System.clearProperty("qeubee_release.url")
        server.shutdown()
    }

    /** Runs the main looper, and the players' clock with it, until [condition] holds or 10 s of it pass. */
    private fun waitFor(condition: () -> Boolean) {
        // 200 rounds of 50 ms give at most 10 s of looper time; the real 10 ms sleep lets the
        // server's and the client's threads answer. If the condition never holds it returns
        // quietly and the caller's assertion fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
    }

    private fun open(liveId: String): ActivityController<QbLiveDetailExoActivity> {
        if (liveId == "R1") {
            // The system creates the playback service when the app's controller binds to it.
            service?.destroy()
            service = Robolectric.buildService(MediaPlaybackService::class.java).create().also {
                // Registers the binder that onBind returns for the session interface, so a bind to
                // MediaPlaybackService receives this service.
                shadowOf(app).setComponentNameAndServiceForBindService(
                    ComponentName(app, MediaPlaybackService::class.java),
                    it.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE)),
                )
            }
        }
        return Robolectric.buildActivity(QbLiveDetailExoActivity::class.java, PlaybackNavigator.createIntent(app, liveId)).setup()
    }

    @Test
    fun aReplayStartsAtItsWatchRatioAndReopensWhereItWasLeft() {
        // 50% of the 20 s replay is 10 000 ms, so the room should start between 10 and 11 s.
        watched["R1"] = "50"
        val first = open("R1")
        val playback = first.get().playback
        waitFor { playback.positionFlow.value.positionMs >= 10_000 }
        assertTrue(playback.positionFlow.value.positionMs in 10_000..11_000)

        // Seeking to 16 s, then leaving and destroying the room, saves 16 / 20 = 80%, which
        // replaces "50".
        playback.seekTo(16_000)
        first.get().onBackPressedDispatcher.onBackPressed()
        first.pause().stop().destroy()
        waitFor { watched["R1"] != "50" }
        assertEquals("80.0", watched["R1"])

        // The reopened replay reads 80 back and starts at 16 000 ms of 20 000.
        val second = open("R1").get().playback
        waitFor { second.positionFlow.value.positionMs >= 16_000 }
        assertTrue(second.positionFlow.value.positionMs in 16_000..17_000)
    }

    @Test
    fun turningBackgroundPlayOffWhileTheRoomIsHiddenPausesItsReplay() {
        PlaybackCoordinator.backgroundSetting.setEnabled(true)
        val room = open("R1")
        val playback = room.get().playback
        waitFor { playback.positionFlow.value.isPlaying }
        room.pause().stop()
        // Ten idle steps give 500 ms of looper time in which a pause could happen before asserting
        // that none did.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertEquals(PlayerStatus.PLAYING, playback.metadataFlow.value.state)

        PlaybackCoordinator.backgroundSetting.setEnabled(false)
        waitFor { playback.metadataFlow.value.state == PlayerStatus.PAUSED }
        assertEquals(PauseReason.BACKGROUND, playback.positionFlow.value.pauseReason)
    }

    @Test
    fun leavingWhileItsFavouriteIsRemovedClosesTheRoomWithThatLive() {
        val room = open("L1").get()
        val model = ViewModelProvider(room)[LiveDetailExoViewModel::class.java]
        // Both the collect state from the check and the loaded title must be in before the menu is
        // used.
        waitFor { model.collectState.value && room.binding.activityTextView.text.isNotEmpty() }
        room.binding.bottomView1ImageView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is the menu the click opened, and its first row is the favourite item.
        val favourite = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.more_recyclerview_v4).getChildAt(0)
        assertEquals("已收藏", favourite.findViewById<TextView>(R.id.tv_share_item).text.toString())
        // ThrottleGate's recorded time is zeroed before the favourite click, which follows the
        // menu click at once.
        ThrottleGate.lastCallTimeMs = 0
        favourite.performClick()

        // Back does not finish the room at once; it finishes later, with RESULT_OK and L1 in
        // removed_favorite_live_ids.
        room.onBackPressedDispatcher.onBackPressed()
        assertFalse(room.isFinishing)
        waitFor { room.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(room).resultCode)
        assertEquals(listOf("L1"), shadowOf(room).resultIntent.getStringArrayListExtra("removed_favorite_live_ids"))
    }

    @Test
    fun aRefusedSharePermissionSaysSoAndOnlyAFullGrantShares() {
        val room = open("L1").get()
        waitFor { room.binding.activityTextView.text.isNotEmpty() }
        val callback = PermissionRequestCallback(room)
        callback.onDenied(mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), false)
        assertEquals("权限申请未通过", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())

        // With false as its second argument onGranted shows no dialog; with true it shows one.
        callback.onGranted(mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE), false)
        assertEquals(null, ShadowDialog.getLatestDialog())
        callback.onGranted(mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), true)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}

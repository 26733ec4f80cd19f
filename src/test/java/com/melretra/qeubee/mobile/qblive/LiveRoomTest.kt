package com.melretra.qeubee.mobile.qblive

import android.widget.TextView
import app.config.NetworkConfigurator
import app.util.AppHelper
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.qblive.ui.QbLiveDetailExoActivity
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import playback.PlaybackNavigator

/** The live room as PlaybackNavigator opens it, with the live service answering in its meta/data form. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val routes = mapOf(
        "live/liveInfo/detail/L1" to """{"id":"L1","title":"Bond outlook","status":"NOT_STARTED","categoryName":"Macro","sponsor":"Rates desk"}""",
        "live/user/collection/check" to "false",
        "live/liveInfo/query" to "[]",
    )

    @Before
    fun setUp() {
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.substringBefore('?')
                val body = routes.entries.firstOrNull { path.endsWith(it.key) }?.value
                    ?: return MockResponse().setResponseCode(404)
                return MockResponse().setBody("""{"meta":{"errNum":0},"data":$body}""")
            }
        }
        server.start()
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()
    }

    @After
    fun tearDown() {
        System.clearProperty("qeubee_release.url")
        server.shutdown()
    }

    @Test
    fun opensTheLiveAndShowsItsDetail() {
        val intent = PlaybackNavigator.createIntent(app, "L1")
        val room = Robolectric.buildActivity(QbLiveDetailExoActivity::class.java, intent).setup().get()
        val title = room.findViewById<TextView>(R.id.activity_text_view)
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (title.text.isNotEmpty()) return@repeat
            Thread.sleep(50)
        }
        assertEquals("Bond outlook", title.text.toString())
        assertEquals("预告", room.findViewById<TextView>(R.id.state_text_view).text.toString())
        assertEquals("Rates desk", room.findViewById<TextView>(R.id.author_text_view).text.toString())
    }

    @Test
    fun aBlankLiveIdOpensNothing() {
        assertNull(PlaybackNavigator.createIntent(app, "  "))
        PlaybackNavigator.open(app, "")
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

package com.melretra.qeubee.mobile.qblive

import app.config.NetworkConfigurator
import app.util.AppHelper
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.qblive.ui.QbLiveHomeActivity
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The live home: lives now head the category tabs, and their page shows them. */
@RunWith(RobolectricTestRunner::class)
class LiveHomeTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty("qeubee_release.url")
        server.shutdown()
    }

    @Test
    fun livesNowHeadTheTabsAndShowOnTheFirstPage() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                val data = when {
                    path.contains("liveInfo/query") && request.body.readUtf8().contains("LIVING") ->
                        """[{"liveInfos":[{"id":"L1","title":"Rates live","status":"LIVING"}]}]"""
                    path.contains("liveInfo/query") -> """[{"liveInfos":[]}]"""
                    path.contains("live/category") -> """[{"id":"c1","name":"Credit"}]"""
                    path.contains("liveInfo/hot") -> "[]"
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody("""{"meta":{"errNum":0},"data":$data}""")
            }
        }
        server.start()
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()

        val activity = Robolectric.buildActivity(QbLiveHomeActivity::class.java).setup().get()
        val root = activity.window.decorView
        repeat(200) {
            ShadowLooper.idleMainLooper()
            activity.relayout()
            if (root.findText("Rates live") != null) return@repeat
            Thread.sleep(50)
        }
        assertNotNull(root.findText("直播/预告"))
        assertNotNull(root.findText("Credit"))
        assertNotNull(root.findText("Rates live"))
    }
}

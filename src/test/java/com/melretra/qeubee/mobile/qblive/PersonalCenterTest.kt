package com.melretra.qeubee.mobile.qblive

import app.config.NetworkConfigurator
import app.util.AppHelper
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.qblive.ui.QbLivePersonalCenterActivity
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList

/** 我的收藏 in the live personal centre: the collected replays show, and a confirmed delete of all removes them. */
@RunWith(RobolectricTestRunner::class)
class PersonalCenterTest {
    private val server = MockWebServer()
    private val deletes = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        System.clearProperty("qeubee_release.url")
        server.shutdown()
    }

    @Test
    fun selectAllAndConfirmDeletesTheCollectedReplays() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                val body = request.body.readUtf8()
                val data = when {
                    path.contains("collection/delete") -> { deletes.add(body); "2" }
                    path.contains("collection/query") && body.contains("PLAYBACK") ->
                        """[{"liveInfoVo":{"id":"P1","title":"Credit replay"}},{"liveInfoVo":{"id":"P2","title":"Rates replay"}}]"""
                    path.contains("collection/query") -> "[]"
                    path.contains("live/category") -> """[{"id":"c1","name":"Rates"}]"""
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody("""{"meta":{"errNum":0},"data":$data}""")
            }
        }
        server.start()
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()

        val activity = Robolectric.buildActivity(QbLivePersonalCenterActivity::class.java).setup().get()
        val root = activity.window.decorView
        fun await(done: () -> Boolean) = repeat(200) {
            ShadowLooper.idleMainLooper()
            activity.relayout()
            if (done()) return@repeat
            Thread.sleep(50)
        }
        await { root.findText("Rates replay") != null }
        assertNotNull(root.findText("我的收藏"))
        assertNotNull(root.findText("Credit replay"))

        activity.binding.firstImageView.tap()
        activity.binding.thirdTextView.tap()
        assertEquals("已选：2条视频", activity.binding.fourthTextView.text.toString())
        assertEquals("取消全选", activity.binding.thirdTextView.text.toString())

        activity.binding.secondTextView.tap()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirm)!!.tap()
        await { root.findText("Rates replay") == null }
        assertEquals(listOf("""["P1","P2"]"""), deletes)
        assertNull(root.findText("Credit replay"))
        assertEquals("已选：0条视频", activity.binding.fourthTextView.text.toString())
    }
}

/*
 * Runs the live view models and the live screen against a MockWebServer whose dispatcher answers
 * three paths: live queries, categories and hot lives. Each test sets livesNow or hot before
 * building a model, because the models request on creation and the dispatcher reads these fields
 * on every request. Every query body is recorded in queries, so a test can check which category
 * and status were asked for. setUp points the app at the server through a system property before
 * configuring the network. The tests then poll with await until the models' flows fill.
 */
package com.melretra.qeubee.mobile.info

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import app.config.NetworkConfigurator
import app.util.AppHelper
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.info.viewmodel.InfoClassViewModel
import com.melretra.qeubee.mobile.info.viewmodel.InfoQeubeeViewModel
import com.melretra.qeubee.mobile.market.composeTexts
import com.melretra.qeubee.mobile.market.resetComposeMainDispatcher
import com.tencent.mmkv.MMKV
import info.view.InfoQeubeeScreen
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList

/** The Info tab's live lists (Qeubee live, 课堂) against a local live service: its tabs follow the first list. */
@RunWith(RobolectricTestRunner::class)
class InfoLiveListTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Uses a thread-safe list because the dispatcher appends from the server's thread while the
     * test reads it.
     */
    private val queries = CopyOnWriteArrayList<String>()
    private var livesNow = true
    private var hot = "[]"

    @Before
    fun setUp() {
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                val data = when {
                    path.contains("live/liveInfo/query") -> {
                        // Reads the body once, here; the later checks use this stored copy.
                        val body = request.body.readUtf8()
                        queries.add(body)
                        when {
                            // With livesNow false, a query for LIVING fails with 500, so the first
                            // list never loads. Every other query gets the same playback item
                            // whatever its category.
                            body.contains("LIVING") && !livesNow -> return MockResponse().setResponseCode(500)
                            body.contains("LIVING") -> """[{"liveInfos":[{"id":"L1","title":"Rates live","status":"LIVING"}]}]"""
                            else -> """[{"liveInfos":[{"id":"P1","title":"Credit replay","status":"PLAYBACK","dateTime":"1765972800000"}]}]"""
                        }
                    }
                    path.contains("live/category") -> """[{"id":"c1","name":"Rates"},{"id":"c2","name":"Credit"}]"""
                    path.contains("live/liveInfo/hot") -> hot
                    else -> return MockResponse().setResponseCode(404)
                }
                // Wraps each answer with errNum 0 and puts the payload under data.
                return MockResponse().setBody("""{"meta":{"errNum":0},"data":$data}""")
            }
        }
        server.start()
        // This property is process-wide. It is set before NetworkConfigurator.configure() and
        // cleared in tearDown so that it doesn't reach later tests.
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()
    }

    @After
    fun tearDown() {
        System.clearProperty("qeubee_release.url")
        server.shutdown()
    }

    private fun await(done: () -> Boolean) {
        // Polls up to 200 rounds of 50 ms, about ten seconds. On timeout it returns silently, and
        // the following assertions report the failure.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun livesNowHeadTheTabsAndACategoryShowsItsReplays() {
        val model = InfoQeubeeViewModel()
        await { model.titleData.value.isNotEmpty() && model.listData.value.isNotEmpty() }
        assertEquals(listOf("直播/预告", "Rates", "Credit"), model.titleData.value.map { it.name })
        assertEquals(listOf("Rates live"), model.listData.value.map { it.title })

        val before = queries.size
        // Index 2 is Credit, behind the live tab and Rates, so the new query must name c2 with the
        // PLAYBACK status.
        model.refreshListData(2)
        await { model.listData.value.firstOrNull()?.id == "P1" }
        assertTrue(queries.drop(before).any { it.contains("\"categoryId\":\"c2\"") && it.contains("PLAYBACK") })
    }

    @Test
    fun aFailedFirstListLeavesOutTheLiveTabAndShowsTheFirstCategory() {
        livesNow = false
        val model = InfoQeubeeViewModel()
        await { model.listData.value.isNotEmpty() }
        assertEquals(listOf("Rates", "Credit"), model.titleData.value.map { it.name })
        // Credit replay comes back from the c1 query because the dispatcher answers every
        // non-LIVING query with it.
        assertEquals(listOf("Credit replay"), model.listData.value.map { it.title })
        assertTrue(queries.any { it.contains("\"categoryId\":\"c1\"") })
    }

    @Test
    fun theClassListShowsItsTimesAsTheLiveListsDo() {
        livesNow = false
        val lives = InfoQeubeeViewModel()
        val lessons = InfoClassViewModel()
        await { lives.listData.value.isNotEmpty() && lessons.listData.value.isNotEmpty() }
        // The raw millisecond dateTime must come out as yyyy/MM/dd HH:mm, and the same in both
        // models.
        assertTrue(Regex("""\d{4}/\d{2}/\d{2} \d{2}:\d{2}""").matches(lessons.listData.value.single().dateTime!!))
        assertEquals(lives.listData.value.single().dateTime, lessons.listData.value.single().dateTime)
    }

    /** One hot live alone still makes the banner, with its badge. */
    @Test
    fun aSingleHotLiveShowsItsBanner() {
        hot = """[{"id":"H1","title":"Outlook","status":"NOT_STARTED"}]"""
        resetComposeMainDispatcher()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { InfoQeubeeScreen(viewModel = InfoQeubeeViewModel()) }
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView).getChildAt(0) as RootForTest
        // Robolectric draws no frames, so each round lays out the Compose root before reading its
        // texts.
        await { activity.relayout(); root.measureAndLayoutForTest(); "预告" in activity.composeTexts() }
        assertTrue("预告" in activity.composeTexts())
    }
}

package analytics

import app.config.NetworkConfigurator
import app.tracking.EventTracker
import app.prefs.MmkvProvider
import app.util.AppHelper
import app.util.SessionManager
import gd.ConfigProvider
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTrackingTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
        System.clearProperty("qeubee_release.url")
    }

    @Test
    fun anEventIsPostedWithTheUserAndDeviceAndAFailedPostIsReportedNotThrown() = runBlocking {
        // Answered by content, not in turn: another test's late request may reach this server first.
        val sent = java.util.concurrent.LinkedBlockingQueue<RecordedRequest>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (!request.body.clone().readUtf8().contains("950100000001")) return MockResponse().setResponseCode(500)
                sent += request
                return MockResponse().setBody("""{"meta":{"errNum":0},"data":{"code":0,"message":"ok"}}""")
            }
        }
        server.start()
        System.setProperty("qeubee_release.url", server.url("/").toString())
        AppHelper.getInstance().init(RuntimeEnvironment.getApplication())
        MmkvProvider.init(RuntimeEnvironment.getApplication())
        NetworkConfigurator.configure()
        SessionManager.login("alice", "u1", "", "tok", "mac1", visitorLogin = false)
        EventTracker.registerProvider(ConfigProvider())

        assertTrue(EventTracker.track("950100000001", mapOf("tab" to "home", "none" to null)).success)
        val request = sent.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("/node/api/k8s/user-event-tracking/sendEvent", request.path)
        val item = JSONObject(request.body.readUtf8()).getJSONArray("data").getJSONObject(0)
        assertEquals("950100000001", item.getString("funcCode"))
        assertEquals("u1", item.getString("userId"))
        val params = item.getJSONObject("params")
        assertEquals("alice", params.getString("userName"))
        assertEquals("android", params.getString("os"))
        assertEquals("""{"tab":"home"}""", params.getJSONObject("customParams").toString())

        assertFalse(EventTracker.track("910000000001").success)
    }
}

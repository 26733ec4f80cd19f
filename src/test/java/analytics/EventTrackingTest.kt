/*
 * Drives EventTracker.track against a local HomeServer and checks the JSON body it posts. It then
 * points the release URL at a closed port to see a failed post come back as an unsuccessful result
 * rather than an exception. Setup order matters: AppHelper is initialised with the Robolectric
 * application, a session is logged in, and a ConfigProvider is registered, all before the first
 * track call. The first assertions check user fields that come from that login.
 */
package analytics

import app.tracking.EventTracker
import app.util.AppHelper
import app.util.SessionManager
import com.melretra.qeubee.mobile.home.HomeServer
import gd.ConfigProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTrackingTest {

    @Test
    fun anEventIsPostedWithTheUserAndDeviceAndAFailedPostIsReportedNotThrown() = runBlocking {
        HomeServer(mapOf("user-event-tracking/sendEvent" to """{"code":0,"message":"ok"}"""), metaData = setOf("user-event-tracking/sendEvent")).use { server ->
            AppHelper.getInstance().init(RuntimeEnvironment.getApplication())
            SessionManager.login("alice", "u1", "", "tok", "mac1", visitorLogin = false)
            EventTracker.registerProvider(ConfigProvider())

            assertTrue(EventTracker.track("950100000001", mapOf("tab" to "home", "none" to null)).success)
            val item = server.requests.filter { it.path == "/node/api/k8s/user-event-tracking/sendEvent" }
                .map { JSONObject(it.body.readUtf8()).getJSONArray("data").getJSONObject(0) }.single { it.getString("funcCode") == "950100000001" }
            assertEquals("u1", item.getString("userId"))
            val params = item.getJSONObject("params")
            assertEquals("alice", params.getString("userName"))
            assertEquals("android", params.getString("os"))
            // The entry whose value was null is absent from customParams, so null values are left
            // out when the map is sent.
            assertEquals("""{"tab":"home"}""", params.getJSONObject("customParams").toString())
        }
        // The server is gone (nothing holds its port): the post fails, and the tracker reports it.
        System.setProperty("qeubee_release.url", "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/")
        val posted = EventTracker.track("910000000001").success
        // Cleared before the assertion, so a failing assert cannot leave the override in place for
        // later tests in the same JVM.
        System.clearProperty("qeubee_release.url")
        assertFalse(posted)
    }
}

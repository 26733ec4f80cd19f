package login

import android.os.Looper
import android.view.View
import app.config.NetworkConfigurator
import app.util.CryptoHelper
import app.util.SessionManager
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.login.page.LoginActivity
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The login screen: a formal account's password login, from the privacy prompt to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        MemoryPrefs.install()
        server.start()
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()
    }

    @After
    fun tearDown() {
        System.clearProperty("qeubee_release.url")
        server.shutdown()
    }

    private fun tap(view: View) {
        ThrottleGate.lastCallTimeMs = 0
        view.performClick()
    }

    @Test
    fun passwordLoginAsksForTheAgreementThenSavesTheSessionAndOpensMain() {
        // Answered by path, not in turn: other tests' late requests may reach this server and must not take the login's answer.
        val logins = java.util.concurrent.LinkedBlockingQueue<RecordedRequest>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path != "/node/api/mobile/login") return MockResponse().setBody("""{"status":200,"content":true}""")
                logins += request
                return MockResponse().setBody("""{"status":200,"content":{"username":"zhangsan","userId":"7",
                    "gatewayToken":"tk","mac":"m","mobile":"13800000000","mobileStatus":1,"macStatus":1}}""")
            }
        }
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = activity.loginBinding()
        binding.accountInput.setText("zhangsan")
        binding.passwordInput.setText("abc12345")
        tap(binding.loginButton)
        assertTrue(logins.isEmpty())
        tap(binding.agreementCheckBox)
        tap(binding.loginButton)

        val login = logins.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!
        assertTrue(login.body.readUtf8().contains("password=" + CryptoHelper.encryptMd5Lowercase("abc12345")))
        var next: android.content.Intent? = null
        repeat(250) { // about 10 s: a loaded machine answers slower
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                next = shadowOf(activity).nextStartedActivity
                if (next == null) Thread.sleep(20)
            }
        }
        assertEquals("com.melretra.qeubee.mobile.MainActivity", next!!.component!!.className)
        assertEquals("tk", SessionManager.getToken())
        assertTrue(SessionManager.isLoggedIn())
    }
}

package login

import android.os.Looper
import android.view.View
import app.util.CryptoHelper
import app.util.SessionManager
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.login.page.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The login screen: a formal account's password login, from the privacy prompt to the main screen, and a visitor's code login. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private fun tap(view: View) {
        ThrottleGate.lastCallTimeMs = 0
        view.performClick()
    }

    @Test
    fun passwordLoginAsksForTheAgreementThenSavesTheSessionAndOpensMain() = HomeServer(mapOf(
        "mobile/login" to """{"username":"zhangsan","userId":"7","gatewayToken":"tk","mac":"m","mobile":"13800000000","mobileStatus":1,"macStatus":1}""",
        "saveLoginProtocol" to "true",
    )).use { server ->
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = activity.loginBinding()
        binding.accountInput.setText("zhangsan")
        binding.passwordInput.setText("abc12345")
        tap(binding.loginButton)
        fun logins() = server.requests.filter { it.path!!.endsWith("mobile/login") }
        assertTrue(logins().isEmpty())
        tap(binding.agreementCheckBox)
        tap(binding.loginButton)

        server.await { logins().isNotEmpty() }
        val login = logins().single()
        assertTrue(login.body.readUtf8().contains("password=" + CryptoHelper.encryptMd5Lowercase("abc12345")))
        var next: android.content.Intent? = null
        repeat(100) {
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

    @Test
    fun aVisitorsCodeLoginSavesTheSessionThatTheNextStartsAutoLoginReads() = HomeServer(mapOf(
        "siap/code/verify" to """{"isCodeVerified":"1","isOfficialAccount":"0","accountId":"v138","password":"md5v"}""",
        "siap/login" to """{"username":"v138","userId":"9","gatewayToken":"vt","mac":"m"}""",
    )).use { server ->
        val binding = Robolectric.buildActivity(LoginActivity::class.java).setup().get().loginBinding()
        tap(binding.switchModeText)
        binding.mobileInput.setText("13800000000")
        binding.codeInput.setText("123456")
        tap(binding.agreementCheckBox)
        tap(binding.loginButton)
        server.await { SessionManager.getToken() == "vt" }
        // SplashActivity signs a visitor in again with these.
        assertTrue(SessionManager.isVisitorLogin())
        assertEquals("v138", SessionManager.getUsername())
        assertEquals("md5v", SessionManager.getPassword())
    }
}

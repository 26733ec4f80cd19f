/*
 * Drives LoginActivity under Robolectric against two servers. A HomeServer answers canned JSON by
 * path suffix for the password login, and a started Backend serves the SMS-code login. Every tap
 * goes through tap, which zeroes ThrottleGate's shared timestamp first so that back-to-back taps
 * are not dropped. The tests then alternate main-looper time with real sleeps until a recorded
 * request or a started activity appears, which gives work that finishes outside the looper time to
 * land. Results are read from the server's recorded requests, the next started activity and
 * SessionManager's stored session.
 */
package login

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config.NetworkConfigurator
import app.util.CryptoHelper
import app.util.SessionManager
import app.util.ThrottleGate
import backend.Backend
import com.melretra.qeubee.mobile.MainActivity
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.login.page.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The login screen: a formal account's password login, from the privacy prompt to the main screen; a visitor's SMS-code
 * login on the backend's stand-in, which offers a formal account's number the password login; the
 * visitor's session keeps what SplashActivity's auto-login reads.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Zeroing lastCallTimeMs makes the click look far from any earlier one. Without it, a second
     * tap within the gate's interval would go unhandled.
     */
    private fun tap(view: View) {
        ThrottleGate.lastCallTimeMs = 0
        view.performClick()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun passwordLoginAsksForTheAgreementThenSavesTheSessionAndOpensMain() = HomeServer(mapOf(
        "mobile/login" to """{"username":"zhangsan","userId":"7","gatewayToken":"tk","mac":"m","mobile":"13800000000","mobileStatus":1,"macStatus":1}""",
        "saveLoginProtocol" to "true",
    )).use { server ->
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = activity.loginBinding()
        binding.accountInput.setText("zhangsan")
        binding.passwordInput.setText("abc12345")
        // Re-reads the recorded requests on each call, so it also sees login requests that arrived
        // after it was declared.
        fun logins() = server.requests.filter { it.path!!.endsWith("mobile/login") }
        // the privacy prompt, its text whole: 不同意 leaves the user on the screen, 同意并继续 ticks the agreement and signs in
        fun prompt(button: Int) {
            tap(binding.loginButton)
            shadowOf(Looper.getMainLooper()).idle()
            val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacyText)
            // The text must end with its closing phrase, and the view must be at least as tall as
            // its laid-out text, so the policy text is shown whole and not clipped.
            assertTrue(text.text.endsWith("隐私政策。") && text.height >= text.layout.height)
            tap(ShadowDialog.getLatestDialog().findViewById(button))
        }
        prompt(R.id.rejectButton)
        // Half a second of looper time gives any login the reject button might have started a
        // chance to reach the server before the empty check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(logins().isEmpty())
        prompt(R.id.agreeButton)

        server.await { logins().isNotEmpty() }
        val login = logins().single()
        // The body must carry password= followed by CryptoHelper's lowercase MD5 of the typed
        // text, not the plain password.
        assertTrue(login.body.readUtf8().contains("password=" + CryptoHelper.encryptMd5Lowercase("abc12345")))
        var next: android.content.Intent? = null
        // Runs up to 100 rounds of 20 ms looper time plus a 20 ms sleep, about 4 s. Once next is
        // set, the remaining rounds do nothing.
        repeat(100) {
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                next = shadowOf(activity).nextStartedActivity
                if (next == null) Thread.sleep(20)
            }
        }
        assertEquals("com.melretra.qeubee.mobile.MainActivity", next!!.component!!.className)
        // The token is the gatewayToken field of the canned login answer.
        assertEquals("tk", SessionManager.getToken())
        assertTrue(SessionManager.isLoggedIn())
    }

    @Test
    fun smsLoginSignsTheVisitorInAndOffersAFormalNumberThePasswordLogin() = Backend().start().pointApp().use { backend ->
        MemoryPrefs.install()
        NetworkConfigurator.configure()
        fun smsLogin(mobile: String): LoginActivity {
            val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            val binding = activity.loginBinding()
            // switchModeText puts the screen into SMS-code mode, and the agreement box is ticked
            // by a tap.
            tap(binding.switchModeText)
            tap(binding.agreementCheckBox)
            binding.mobileInput.setText(mobile)
            tap(binding.getCodeText)
            // The code is typed only after the backend has recorded an SMS to this number, so the
            // login request always follows the send.
            await { backend.store.list("smsSent").any { it["mobile"] == mobile } }
            binding.codeInput.setText("246810")
            tap(binding.loginButton)
            return activity
        }
        val formal = smsLogin("13800000001")
        // Returns the latest dialog's subtitle only while that dialog is showing, so a dismissed
        // earlier dialog reads as null.
        fun offer() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.subtitle)?.text?.toString()
        await { offer() != null }
        assertEquals("该手机号已开通正式账号，是否使用账号密码登录？", offer())
        // While the offer is up for the formal account's number, no activity is started.
        assertNull(shadowOf(formal).nextStartedActivity)

        val visitor = smsLogin("13800000002")
        await { shadowOf(visitor).nextStartedActivity?.also { assertEquals(MainActivity::class.java.name, it.component!!.className) } != null }
        assertTrue(SessionManager.isVisitorLogin())
        // The stored token keys the backend's session table, and that session's username is the
        // number with a leading v.
        assertEquals("v13800000002", backend.sessions[SessionManager.getToken()]!!["username"])
        // SplashActivity signs a visitor in again with these.
        assertEquals("v13800000002", SessionManager.getUsername())
        // The saved password must equal the one the backend keeps for that visitor account.
        assertEquals(backend.store.find("accounts", "username", "v13800000002")!!["password"], SessionManager.getPassword())
    }

    /**
     * Polls up to 250 times, each round advancing the looper 20 ms and sleeping 20 ms, about 10 s
     * in all. It returns quietly on timeout, so the caller's next assertion is what fails.
     */
    private fun await(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }
}

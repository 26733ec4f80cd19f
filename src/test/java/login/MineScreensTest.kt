/*
 * Opens the personal-centre screens under Robolectric. A HomeServer answers canned JSON per path,
 * and SessionManager holds a non-visitor login set in setUp. The mine test waits for the profile,
 * member level and sales manager answers to reach the binding. It then checks that the settings
 * click passes the update flag, with versions/latest answering 99.0.0. Views are reached by
 * binding the activity's content child to its generated binding class. ThrottleGate's timestamp is
 * zeroed before each click.
 */
package login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.os.Looper
import android.view.ViewGroup
import app.util.SessionManager
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.ActivityMineBinding
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.databinding.ActivityQbLiveSettingBinding
import com.melretra.qeubee.mobile.databinding.ActivitySettingsBinding
import com.melretra.qeubee.mobile.mine.LogOffActivity
import com.melretra.qeubee.mobile.mine.MineActivity
import com.melretra.qeubee.mobile.mine.QbLiveSettingActivity
import com.melretra.qeubee.mobile.mine.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The personal centre and its settings as a logged-in user opens them. */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {
    /**
     * Created fresh in setUp and closed in tearDown, so each test gets its own server.
     */
    private lateinit var server: HomeServer

    @Before
    fun setUp() {
        server = HomeServer(
            mapOf(
                "mobile/user/info" to """{"name":"张三","companyId":"c1","companyFullName":"某银行"}""",
                "qbUser/salesManager" to """{"empName":"李四","mobile":"13900000000"}""",
                "v2/user/level" to """{"memberDesc":"试用会员"}""",
                "versions/latest" to """{"version":"99.0.0"}""",
                "note/user" to """{"note":false}""",
            ),
            successResult = setOf("qbUser/salesManager"),
        )
        // Every screen opens as a formal user; the settings test replaces this with a visitor
        // login.
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
    }

    @After
    fun tearDown() = server.close()

    /**
     * The first child of android.R.id.content is the inflated layout root, which the generated
     * bind methods take.
     */
    private fun Activity.content() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    private fun idle(until: () -> Boolean) {
        // Polls up to 250 times, each round advancing the looper 20 ms and sleeping 20 ms. It
        // returns quietly on timeout, so the following assertion is what fails.
        repeat(250) { // about 10 s: a loaded machine answers slower
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (until()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun mineShowsTheProfileMemberLevelAndSalesManagerAndOpensSettingsWithTheUpdateMark() {
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        val binding = ActivityMineBinding.bind(activity.content())
        // The sales manager line fills only after its answer is handled, so the test waits for it
        // before checking.
        idle { binding.valueText.text.isNotEmpty() }
        assertEquals("李四 13900000000", binding.valueText.text.toString())
        assertEquals("张三", binding.nameText.text.toString())
        // Waiting for the middle dot waits until the company and member level have been joined
        // into the line.
        idle { "·" in binding.infoText.text }
        assertEquals("某银行 · 试用会员", binding.infoText.text.toString())

        ThrottleGate.lastCallTimeMs = 0
        binding.settingsIcon.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)
        // The extra is read with a default of false, so a missing extra fails the check.
        assertTrue(settings.getBooleanExtra("key_has_version_update", false))
    }

    @Test
    fun settingsShowTheUpdateMarkAndKeepVisitorsFromChangingThePassword() {
        SessionManager.login("guest", "8", "", "tk", "m", visitorLogin = true)
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)
            .putExtra("key_has_version_update", true)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val binding = ActivitySettingsBinding.bind(activity.content())
        // The update mark follows the key_has_version_update extra the intent carries.
        assertEquals(View.VISIBLE, binding.iconNine.visibility)
        ThrottleGate.lastCallTimeMs = 0
        binding.itemSix.performClick()
        // With the visitor session set above, itemSix starts no screen.
        assertNull(shadowOf(activity).nextStartedActivity)
        ThrottleGate.lastCallTimeMs = 0
        binding.itemThree.performClick()
        // itemThree still opens LogOffActivity for the same visitor.
        assertEquals(LogOffActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun liveSettingKeepsBackgroundPlaybackAcrossScreens() {
        val first = Robolectric.buildActivity(QbLiveSettingActivity::class.java).setup().get()
        val binding = ActivityQbLiveSettingBinding.bind(first.content())
        assertFalse(binding.thirdSwitch.isOn)
        // The switch state must outlive the activity: a second, freshly built instance reads it as
        // on.
        binding.thirdSwitch.performClick()
        val again = Robolectric.buildActivity(QbLiveSettingActivity::class.java).setup().get()
        assertTrue(ActivityQbLiveSettingBinding.bind(again.content()).thirdSwitch.isOn)
    }
}

/*
 * Drives the account screens under Robolectric against a HomeServer given canned answers. Tests
 * type into fields and tap views, then read back toasts, labels, started intents and the requests
 * the server recorded. Screens answer asynchronously, so a check that follows a server call waits
 * through idle with a condition. setUp builds a fresh server for each test, and tests seed stored
 * login state through its prefs before starting a screen.
 */
package login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.util.AppHelper
import app.util.CryptoHelper
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.login.page.ResetPwdActivity
import com.melretra.qeubee.mobile.login.page.SelectAreaCodeActivity
import com.melretra.qeubee.mobile.login.page.VerifyMobileActivity
import com.melretra.qeubee.mobile.mine.FeedbackSubmitActivity
import com.melretra.qeubee.mobile.mine.LogOffActivity
import com.melretra.qeubee.mobile.mine.ModifyPwdActivity
import com.melretra.qeubee.mobile.mine.RemindSettingActivity
import com.melretra.qeubee.mobile.qr.ScanQrResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The account screens as a user works them: what they refuse, with their own messages, and what they send on. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: HomeServer
    private lateinit var prefs: MemoryPrefs

    @Before
    fun setUp() {
        AppHelper.getInstance().init(app)
        server = HomeServer(
            mapOf("mobile/query" to "true", "reset/password" to "true", "codeLogin" to """{"mobile":"13800000000"}""", "applyLogout" to "1", "notifier-config" to """[{"businessType":"DEALREM","title":"成交提醒","businessSwitch":true}]"""),
            metaData = setOf("notifier-config"),
        )
        prefs = server.prefs
    }

    @After
    fun tearDown() = server.close()

    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(app, cls)
        // Booleans go in as booleans and every other value as its toString, so screens receive
        // those extras as Strings.
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) {
        // Resets ThrottleGate's last call time so that each tap counts as the first, not as a
        // repeat too soon after the one before.
        ThrottleGate.lastCallTimeMs = 0
        findViewById<android.view.View>(id).performClick()
        // With its default condition, idle() returns after one 20 ms run of the main looper.
        idle()
    }

    /** Waits (up to about 10 s) for work on the IO and default dispatchers to post back to the main thread. */
    private fun idle(until: () -> Boolean = { true }) {
        // Runs 250 rounds of 20 ms looper time plus 20 ms of real sleep; it returns as soon as
        // until() holds, and otherwise just returns, leaving the following assertion to fail.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (until()) return
            Thread.sleep(20)
        }
    }

    /** blankj's toasts carry their text in a custom view. */
    @Suppress("DEPRECATION")
    private fun lastToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** A password reset or change went out with the new password in its body, not in its address. */
    private fun passwordSent(password: String) = server.requests.any {
        // The body is read from a clone so it stays readable for later checks, and it must equal
        // the password field alone.
        it.path!!.contains("reset/password") && !it.path!!.contains("password=") && it.body.clone().readUtf8() == "password=$password"
    }

    @Test
    fun verifyPhoneRefusesAnotherNumberThanTheReservedOneAndPicksAnAreaCode() {
        // The reserved number comes in as key_mobile.
        val activity = start(VerifyMobileActivity::class.java, "key_mobile" to "13800000000", "key_binding_status" to false)
        activity.type(R.id.phone_input, "13900000000")
        activity.type(R.id.code_input, "1234")
        activity.tap(R.id.code_label)
        // The mismatch is read right after one looper run and is shown in the footer, not as a
        // toast.
        assertEquals("当前手机号与预留手机不一致", activity.findViewById<TextView>(R.id.verify_footer_text).text.toString())

        activity.tap(R.id.row_one)
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(SelectAreaCodeActivity::class.java.name, picker.component!!.className)
        val area = Robolectric.buildActivity(SelectAreaCodeActivity::class.java, picker).setup().get()
        val list = area.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.areaCodeRecyclerView)
        idle { (list.adapter?.itemCount ?: 0) > 0 }
        // RecyclerView creates its item views only on layout, so the list is measured and laid out
        // by hand. The width passes 1080 with no mode bits, which is UNSPECIFIED, while the height
        // is an EXACTLY spec of 4000.
        list.measure(1080, 4000 or android.view.View.MeasureSpec.EXACTLY); list.layout(0, 0, 1080, 4000)
        // Position 1 is the second area in the list; clicking its item layout sets the picker's
        // result.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.itemLayout).performClick()
        assertEquals("852", shadowOf(area).resultIntent.getStringExtra("key_area_code_selected"))
    }

    /** A code sign-in that finds no account for the number says so. */
    @Test
    fun verifyPhoneSaysWhenTheNumberHasNoAccount() {
        val activity = start(VerifyMobileActivity::class.java, "key_mobile" to "13800000000", "key_binding_status" to false)
        activity.type(R.id.phone_input, "13800000000")
        activity.type(R.id.code_input, "1234")
        activity.tap(R.id.code_label)
        // The test server answers codeLogin with only a mobile number, and the screen responds
        // with the toast that no linked user was found.
        idle { lastToast() == "未找到关联用户信息！" }
        assertEquals("未找到关联用户信息！", lastToast())
    }

    @Test
    fun resetPasswordChecksTheFormatBeforeTheMatch() {
        val activity = start(ResetPwdActivity::class.java, "key_user_name" to "zhangsan", "key_user_id" to "7")
        assertEquals("你的账户名为：zhangsan", activity.findViewById<TextView>(R.id.label_text).text.toString())
        activity.type(R.id.password_input, "abcdefgh")
        activity.type(R.id.confirm_input, "abcdefgh")
        // Letters alone fail the 8–20 letters-and-digits rule even though both fields match, so
        // the format check comes before the match check.
        activity.tap(R.id.second_text)
        assertEquals("8-20位英文数字组合", lastToast())
        activity.type(R.id.confirm_input, "abc12346")
        activity.type(R.id.password_input, "abc12345")
        // With a valid format but a different confirmation, the mismatch toast follows.
        activity.tap(R.id.second_text)
        assertEquals("两次新密码不匹配", lastToast())
        activity.type(R.id.confirm_input, "abc12345")
        activity.tap(R.id.second_text)
        idle { passwordSent("abc12345") }
        assertTrue(passwordSent("abc12345"))
    }

    @Test
    fun changePasswordChecksTheOldPassword() {
        // Stores the old password as its lowercase MD5 hex, which is what the typed old password
        // is checked against.
        prefs.putString("password", CryptoHelper.encryptMd5Lowercase("old12345"))
        val activity = start(ModifyPwdActivity::class.java)
        // The first field typed here is the one checked as the old password.
        activity.type(R.id.modifyPwdConfirmInput, "old00000")
        activity.type(R.id.modifyPwdNewPasswordInput, "new12345")
        activity.type(R.id.modifyPwdPasswordInput, "new12345")
        activity.tap(R.id.modifyPwdLabelText)
        idle { lastToast() != null }
        assertEquals("旧密码输入不正确", lastToast())
        activity.type(R.id.modifyPwdConfirmInput, "old12345")
        activity.tap(R.id.modifyPwdLabelText)
        // A change goes out through the same reset/password request as a reset, with the new
        // password in the body.
        idle { passwordSent("new12345") }
        assertTrue(passwordSent("new12345"))
    }

    @Test
    fun qrScanScreenClosesAndQrLoginRefusesAVisitor() {
        val scan = start(com.melretra.qeubee.mobile.qr.ScanQrCodeActivity::class.java)
        scan.tap(R.id.qr_back_iv)
        assertTrue(scan.isFinishing)
        // Marks the session as a visitor before the result screen starts.
        prefs.putBoolean("visitor_login", true)
        val activity = start(ScanQrResultActivity::class.java, "key_qr_code" to "token=abc")
        // A visitor is refused with a toast, and the result screen closes.
        activity.tap(R.id.result_text)
        assertEquals("游客不能扫码登录，请先登录", lastToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun feedbackRefusesAMissingOrBadMailAndAGuest() {
        val activity = start(FeedbackSubmitActivity::class.java)
        activity.tap(R.id.submitText)
        idle { lastToast() != null }
        // An empty mail field is refused first.
        assertEquals("邮箱不能为空", lastToast())
        // "a@b" is refused as badly formed.
        activity.type(R.id.secondInput, "a@b")
        activity.tap(R.id.submitText)
        idle { lastToast() == "邮箱格式不正确！" }
        assertEquals("邮箱格式不正确！", lastToast())
        activity.type(R.id.secondInput, "a@b.cn")
        activity.type(R.id.firstInput, "很好用")
        activity.tap(R.id.submitText)
        idle { lastToast()?.startsWith("您当前处于游客模式") == true }
        // With a valid mail and text, the screen still refuses, since no user is logged in.
        assertEquals("您当前处于游客模式或登录已失效，请您重新登录后再操作。", lastToast())
    }

    @Test
    fun logOffAppliesWhenTheServerAllowsItThenOffersToRevoke() {
        // This user id goes out as the userId parameter of the query.
        prefs.putString("userId", "7")
        val activity = start(LogOffActivity::class.java)
        val confirm = activity.findViewById<TextView>(R.id.action_text)
        idle { confirm.isEnabled }
        // The server answers mobile/query with true, after which the button offers to apply for
        // cancelling the account.
        assertEquals("申请注销", confirm.text.toString())
        activity.tap(R.id.action_text)
        idle { lastToast() != null }
        // The applyLogout answer of 1 counts as success, and the button then offers to revoke the
        // application.
        assertEquals("操作成功", lastToast())
        assertEquals("撤销申请", confirm.text.toString())
        // Both paths carry the gateway prefix; userId travels in the query string of mobile/query,
        // and the query comes before the application.
        assertEquals(listOf("/node/api/k8s/qbmobile/node/api/mobile/query?userId=7", "/node/api/k8s/qbmobile/node/api/mobile/applyLogout"),
            server.requests.map { it.path!! }.filter { "mobile/query" in it || "applyLogout" in it }.take(2))
    }

    @Test
    fun remindSettingsListTheBusinessSwitchesAndTurnPushOff() {
        // The server's notifier-config lists one business, a deal reminder, with its switch on.
        val activity = start(RemindSettingActivity::class.java)
        val state = activity.findViewById<TextView>(R.id.title_label)
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.remind_list)
        idle { (list.adapter?.itemCount ?: 0) > 0 }
        // The label reads as switched on while push is enabled.
        assertEquals("已开启", state.text.toString())
        assertEquals(1, list.adapter!!.itemCount)
        activity.tap(R.id.switch_button)
        // Turning the switch off changes the label to not switched on and shows the description.
        assertEquals("未开启", state.text.toString())
        assertEquals(android.view.View.VISIBLE, activity.findViewById<TextView>(R.id.description_text).visibility)
    }
}

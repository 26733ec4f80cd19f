/*
 * Checks single rules on their own. These are EmailValidator's phone, mail and password formats,
 * when AppUpdateUtil shows its update dialog and how it orders versions, how a one-click login
 * result maps to a verify bean, and ThrottleGate dropping a second call. The update test installs
 * MemoryPrefs before checkUpdate reads the stored prompt record. It resets ShadowDialog before
 * each call so that the latest dialog belongs to that call.
 */
package login

import android.app.Activity
import app.log.EmailValidator
import app.login.LoginRepository
import app.util.AppHelper
import app.util.CommonUtils
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import com.melretra.qeubee.mobile.login.bean.OneClickLoginBean
import com.melretra.qeubee.mobile.utils.AppUpdateUtil
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The rules the login and account jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {

    @Test
    fun phoneMailAndPasswordFormats() {
        assertTrue(EmailValidator.isPhoneNumber("13912345678"))
        // A leading 2 fails, and so does a number with only ten digits.
        assertFalse(EmailValidator.isPhoneNumber("23912345678"))
        assertFalse(EmailValidator.isPhoneNumber("1391234567"))
        assertTrue(EmailValidator.isEmail("li.lei@bank.com.cn"))
        assertFalse(EmailValidator.isEmail("li.lei@bank"))
        assertTrue(EmailValidator.isValidPassword("abc12345"))
        // A password needs both letters and digits: letters only and digits only fail. A
        // 7-character password, a 21-character one and one with an underscore also fail.
        assertFalse(EmailValidator.isValidPassword("abcdefgh"))
        assertFalse(EmailValidator.isValidPassword("12345678"))
        assertFalse(EmailValidator.isValidPassword("abc1234"))
        assertFalse(EmailValidator.isValidPassword("abc12345678901234567x"))
        assertFalse(EmailValidator.isValidPassword("abc_12345"))
    }

    @Test
    fun updatePromptRepeatsOnlyAfterItsTermAndOnlyForANewerVersion() {
        AppHelper.getInstance().init(RuntimeEnvironment.getApplication())
        val prefs = MemoryPrefs.install()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = AppUpdateInfoBean(downLoadUrl = "https://example.org/app.apk", version = "6.9.0", term = "3", unit = "D")
        fun promptedAfter(daysAgo: Int): Boolean {
            // The record's date is daysAgo times 86,400,000 ms before now, formatted as yyyy-MM-dd
            // HH:mm:ss.
            val date = CommonUtils.formatTimestamp(System.currentTimeMillis() - daysAgo * 86_400_000L, "yyyy-MM-dd HH:mm:ss")
            prefs.putString("show_version_update", Gson().toJson(mapOf("version" to "6.9.0", "date" to date)))
            ShadowDialog.reset()
            AppUpdateUtil.checkUpdate(activity, bean)
            return ShadowDialog.getLatestDialog()?.isShowing == true
        }
        // With term 3 and unit D, a prompt for 6.9.0 one day ago is not repeated, but one four
        // days ago is.
        assertFalse(promptedAfter(1))
        assertTrue(promptedAfter(4))
        ShadowDialog.reset()
        // Offering 6.8.1 shows no dialog at all.
        AppUpdateUtil.checkUpdate(activity, bean.copy(version = "6.8.1"))
        assertNull(ShadowDialog.getLatestDialog())
        // Versions compare part by part as numbers. The second parts give 8 < 10, hence -1, where
        // a text comparison would put 6.8.1 after 6.10.0.
        assertEquals(-1, AppUpdateUtil.compareVersions("6.8.1", "6.10.0"))
        // The -beta suffix does not matter here: 8 < 9 in the second part already decides it.
        assertEquals(-1, AppUpdateUtil.compareVersions("6.8.1", "6.9.0-beta"))
    }

    @Test
    fun oneClickLoginKeepsTheCarrierNumberAsTheMobile() {
        // The carrier's mobileNumber becomes the bean's mobile, and accountId and accountNm pass
        // through unchanged.
        val bean = LoginRepository.convertToVerifyBean(OneClickLoginBean(isOfficialAccount = "1", mobileNumber = "13912345678", accountId = "u1", accountNm = "李雷"))!!
        assertEquals("13912345678", bean.mobile)
        assertEquals("u1", bean.accountId)
        assertEquals("李雷", bean.accountNm)
    }

    @Test
    fun throttleGateDropsATapWithinTheInterval() {
        ThrottleGate.lastCallTimeMs = 0
        assertFalse(ThrottleGate.isWithinInterval())
        // With lastCallTimeMs zeroed, the first check finds no recent call. The instance check
        // right after it falls within the interval.
        assertTrue(ThrottleGate.instance.isWithinInterval())
    }
}

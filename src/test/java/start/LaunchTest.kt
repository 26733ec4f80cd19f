/*
 * Checks, under Robolectric, how the app behaves from its first start: the manifest's Application
 * and launcher, a signature check that stops a copy signed with another key, screen orientation
 * from the recorded device type, navigation from MainActivity and PdfRouter, a failed visitor
 * login, and the environment switch screen. Tests that need server answers run inside a HomeServer
 * built from a map and closed by use when the test ends. Work that finishes later is driven by
 * idling the main looper in short steps, so each assertion reads state only after that loop.
 */
package start

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.ViewGroup
import app.misalor.PdfRouter
import com.melretra.qeubee.mobile.viewmodel.SplashViewModel
import com.melretra.qeubee.mobile.home.HomeServer
import java.time.Duration
import app.util.AppEnvConfig
import app.util.PreferenceStore
import com.melretra.qeubee.mobile.ChangeEnvActivity
import com.melretra.qeubee.mobile.databinding.ActivityChangeEnvBinding
import com.melretra.qeubee.mobile.login.page.LoginActivity
import com.melretra.qeubee.mobile.tool.PDFActivity
import android.widget.TextView
import app.ui.ViewIds
import com.melretra.qeubee.mobile.MainActivity
import com.melretra.qeubee.mobile.SplashActivity
import com.melretra.qeubee.mobile.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The program's start: the manifest's Application, then the launcher, whose genuine-copy check stays in force. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * A certificate set on the package's info makes the installed copy look signed with another
     * key; the splash must then show its not-genuine dialog and start no other screen.
     */
    @Test
    fun launcherStopsAtTheGenuineCopyCheckOfAnotherSignature() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        // Set before the splash is built, so the check that setup() runs in onCreate already reads
        // this signature.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("3082".repeat(16)))
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("检测到当前应用非正版，请使用正版软件", dialog.findViewById<TextView>(ViewIds.content).text.toString())
        // Null means the splash stopped at the dialog and started no other screen.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** A phone's first start records it as a phone, so a screen that keeps phones upright is upright from its creation. */
    @Test
    fun aPhonesFirstStartKeepsItsScreensUpright() {
        // Removing the stored type makes initDeviceType decide afresh, as on a first start.
        PreferenceStore.getInstance().remove("utils_device_type")
        (RuntimeEnvironment.getApplication() as BaseApplication).initDeviceType()
        val pdf = Robolectric.buildActivity(PDFActivity::class.java).create().get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pdf.requestedOrientation)
    }

    /**
     * Navigation through ARouter (PdfRouter's routes, through ARouter's own interceptor service): MainActivity without a
     * signed-in user opens the login screen, and a PDF opens PDFActivity.
     */
    @Test
    fun mainWithoutASignedInUserOpensLoginAndAPdfOpensThePdfScreen() = HomeServer(emptyMap()).use { server ->
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        var next: Intent? = null
        // The block goes to server.await and returns true once an Intent has been started, because
        // the login screen may start only after setup has returned.
        server.await { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        PdfRouter.openPdf("http://127.0.0.1/report.pdf", "年报")
        assertEquals(PDFActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Taking MainActivity down and draining the main looper leaves no pending work behind this
        // test.
        main.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    /** A failed visitor auto-login carries the view model's own fallback text when the server gives none. */
    @Test
    fun visitorAutoLoginWithoutAnAccountFailsWithTheFallbackText() = HomeServer(mapOf("siap/login" to "null")).use {
        val viewModel = SplashViewModel()
        viewModel.loginTempWithNameMd5Pwd("guest", "md5")
        // At most 100 rounds; each one that still sees Loading advances the looper clock 20 ms and
        // sleeps 20 ms, so about 4 s in all.
        repeat(100) {
            if (viewModel.launchState.value.loginState is SplashViewModel.LoginState.Loading) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
            }
        }
        // The cast fails the test if the state is still Loading or is anything other than Failure.
        val state = viewModel.launchState.value.loginState as SplashViewModel.LoginState.Failure
        assertEquals("游客登录失败", state.message)
    }

    /**
     * Choosing the test environment at first changes only the label; the choice takes effect when
     * the screen finishes, and it is handed back as the result.
     */
    @Test
    fun environmentSwitchKeepsTheChosenServerWhenTheScreenCloses() {
        login.MemoryPrefs.install()
        val controller = Robolectric.buildActivity(ChangeEnvActivity::class.java).setup()
        val activity = controller.get()
        // The content view's first child is the root of the inflated layout, and the binding is
        // bound to it.
        val binding = ActivityChangeEnvBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("当前环境： 正式环境", binding.secondText.text.toString())
        binding.firstText.performClick()
        assertEquals("你选择了： 测试环境", binding.secondText.text.toString())
        // Still qeubee_release right after the click, since the choice has not been applied yet.
        assertEquals("qeubee_release", AppEnvConfig.getCurrentEnv())
        activity.finish()
        assertEquals("qeubee_dev", AppEnvConfig.getCurrentEnv())
        // The result intent carries the chosen environment under EXTRA_SELECTED_ENV.
        assertEquals("qeubee_dev", shadowOf(activity).resultIntent.getStringExtra(ChangeEnvActivity.EXTRA_SELECTED_ENV))
    }
}

package start

import android.content.pm.Signature
import android.widget.TextView
import app.ui.ViewIds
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

/** The program's start: the manifest's Application, then the launcher, whose genuine-copy check stays in force. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherStopsAtTheGenuineCopyCheckOfAnotherSignature() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("3082".repeat(16)))
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("检测到当前应用非正版，请使用正版软件", dialog.findViewById<TextView>(ViewIds.content).text.toString())
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}

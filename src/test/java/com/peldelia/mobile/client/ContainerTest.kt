/*
 * Exercises the container's screens and React Native bridge modules under Robolectric, with
 * MainApplication as the Application, and judges each one by what it resolves, stores, starts or
 * shows. Screens are built with Robolectric.buildActivity(...).setup(), which takes them to the
 * resumed state. Work delayed past launch runs when a test idles the paused main looper. Bridge
 * methods are called directly on a fresh ReactApplicationContext, and each promise is a
 * PromiseImpl whose resolve Callback copies its first argument into a local variable. The tests
 * share no state: each builds its own intent, context or file.
 */
package com.peldelia.mobile.client

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.github.ihsg.patternlocker.PatternLockerView
import com.peldelia.mobile.client.app.MainApplication
import com.peldelia.mobile.client.core.activity.WelcomeActivity
import com.peldelia.mobile.client.core.component.patternlock.PatternHelper
import com.peldelia.mobile.client.core.component.patternlock.PatternLockerActivity
import com.peldelia.mobile.client.core.component.reactnative.AnalysticsModule
import com.peldelia.mobile.client.core.component.reactnative.AppStoreModule
import com.peldelia.mobile.client.core.component.reactnative.CommonBridgeModule
import com.peldelia.mobile.client.core.component.reactnative.CustomConstantModule
import com.peldelia.mobile.client.core.component.reactnative.MicroAppBridgeModule
import com.peldelia.mobile.client.reactandroid.activity.ComponentInfoActivity
import com.peldelia.mobile.client.reactandroid.activity.RnActivity
import com.peldelia.mobile.client.resourcemanager.ResourceManager
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.ReactCall
import java.time.Duration

/** The RN container's jobs under its own Application: start, bridge methods, its React packages, the component info screen, the gesture lock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ContainerTest {

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; the
     * default of 0 runs only what is already due, without moving the clock.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun welcomeKeepsTheDeepLinkWarnsOfTheMissingLicenceAndOpensTheRnApp() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WelcomeActivity::class.java)
            .setData(Uri.parse("peldelia://open?page=home"))
        // The first idle() flushes the work queued at launch, so the checks below see the
        // launch-time effects before the delayed hand-off to RnActivity.
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        idle()
        // The toast says the app is not legally authorised and to contact the developer; it is
        // expected here because this environment holds no licence.
        assertEquals("您的应用未经过合法授权，请联系开发商", ShadowToast.getTextOfLatestToast())
        // The deep link is saved verbatim, query included, under scheme_data in the app
        // preferences.
        assertEquals("peldelia://open?page=home", SharedPreferenceUtil.getAppPreference(activity).getString("scheme_data", null))

        // 600 ms of virtual time covers the delay before the welcome screen moves on; with too
        // short an idle, nextStartedActivity is null and the next line fails on it.
        idle(600)
        assertEquals(RnActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The welcome screen finishes itself once RnActivity has been started.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aesBridgeMethodsEncryptAndDecryptBack() {
        val module = CommonBridgeModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        // Key and IV are each 32 hex characters, that is 16 bytes.
        val key = "000102030405060708090a0b0c0d0e0f"
        val iv = "5358415050303730354a544359414553"
        var cipher = ""
        var plain = ""
        // PromiseImpl hands the resolved value to the first Callback as it[0]; the next call uses
        // cipher at once, so the test relies on AESEncrypt resolving before it returns.
        module.AESEncrypt("债券 bond", key, iv, PromiseImpl(Callback { cipher = it[0] as String }, null))
        module.AESDecrypt(cipher, key, iv, PromiseImpl(Callback { plain = it[0] as String }, null))
        // The plain text is 11 UTF-8 bytes (two Chinese characters at 3 bytes each, a space and
        // four letters), which pads to one 16-byte block, hence exactly 32 lowercase hex
        // characters.
        assertTrue(cipher.matches(Regex("[0-9a-f]{32}")))
        // The round trip restores the Chinese characters, so both methods encode and decode the
        // text with the same charset.
        assertEquals("债券 bond", plain)
    }

    @Test
    fun aCustomConstantSetSettlesAndIsAConstantAfterwards() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        var settled: Any? = null
        CustomConstantModule(context).setCustomConstant("theme", "dark", PromiseImpl(Callback { settled = it[0] }, null))
        // setCustomConstant resolves with true.
        assertEquals(true, settled)
        // A second module built on the same context sees the value, so it is held outside the
        // module instance that set it.
        assertEquals("dark", CustomConstantModule(context).constants!!["theme"])
    }

    @Test
    fun crashInfoSettlesWithNullWhenNoCrashWasLogged() {
        var settled = false
        // info starts as "unset" so that a resolve with null can be told apart from no resolve at
        // all; settled is set by either callback.
        var info: Any? = "unset"
        AnalysticsModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
            .getCrashInfo(PromiseImpl(Callback { settled = true; info = it[0] }, Callback { settled = true }))
        assertTrue(settled)
        assertNull(info)
    }

    @Test
    fun installApkOpensTheInstallerAndResolves() {
        val app = RuntimeEnvironment.getApplication()
        // A real file is written so that the path handed to installApk exists.
        val apk = java.io.File(app.filesDir, "app.apk").apply { writeText("apk") }
        var installed: Any? = null
        AppStoreModule(ReactApplicationContext(app)).installApk(apk.path, PromiseImpl(Callback { installed = it[0] }, null))
        assertEquals(true, installed)
        // The installer intent is recorded on the application's shadow, not on an activity's, and
        // carries the standard APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
    }

    @Test
    fun thePluginsModulesAreInTheReactHostsPackages() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // Every module the app's ReactNativeHost packages provide is reduced to its name for the
        // check below.
        val names = ReactCall.modules(app.reactNativeHost, ReactApplicationContext(app)).map { it.name }
        // Passing names.toString() as the message prints the whole list when a name is missing.
        assertTrue(names.toString(), names.containsAll(listOf("QqshareBridgeModule", "WXLoginModule", "ScreenShotModule", "CommonBridgeModule")))
    }

    @Test
    fun getCodeDirAnswersTheMicroAppsCodeFolder() {
        var dir = ""
        MicroAppBridgeModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
            .getCodeDir("com.peldelia.calendar", "reactnative", PromiseImpl(Callback { dir = it[0] as String }, null))
        // The code folder is the install-app directory, then the type folder, then the app id,
        // each ending with a slash.
        assertEquals(ResourceManager.getInstAppDir() + "reactnative/com.peldelia.calendar/", dir)
    }

    @Test
    fun componentInfoListsTheServersErrorsAndWarnings() {
        // One entry sits under each of error and warn, each with a name and a version.
        val info = """{"error":[{"name":"core","version":"1.0"}],"warn":[{"name":"ui","version":"2.1"}]}"""
        val activity = Robolectric.buildActivity(ComponentInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ComponentInfoActivity::class.java).putExtra("componentInfo", info)).setup().get()
        // texts looks the container up by resource name at run time, takes its first child as the
        // entry's row and reads every child of that row as a TextView; any other child type would
        // throw ClassCastException.
        fun texts(id: String) = (activity.findViewById<ViewGroup>(ResourceUtils.getId(activity, id)).getChildAt(0) as ViewGroup)
            .let { row -> (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() } }
        // Each field is shown as key:value with no space, name before version.
        assertEquals(listOf("name:core", "version:1.0"), texts("error_ll_parent"))
        assertEquals(listOf("name:ui", "version:2.1"), texts("warn_ll_parent"))
    }

    @Test
    fun gestureSettingNeedsFourPointsDrawnTwiceAlike() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PatternLockerActivity::class.java)
            .putExtra("type", PatternHelper.GESTURE_SET)
        val activity = Robolectric.buildActivity(PatternLockerActivity::class.java, intent).setup().get()
        val locker = activity.findViewById<PatternLockerView>(ResourceUtils.getId(activity, "pattern_lock_view"))
        val message = activity.findViewById<TextView>(ResourceUtils.getId(activity, "second_title"))

        fun draw(vararg cells: Int) {
            // Splits the view's smaller side into thirds for a 3×3 grid; this relies on the view
            // having been laid out, since a zero size would put every touch at the origin.
            val size = minOf(locker.width, locker.height) / 3f
            val time = SystemClock.uptimeMillis()
            cells.forEachIndexed { i, c ->
                val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
                // Cell c lies at column c % 3 and row c / 3 and is touched at its centre: cell 5
                // gives column 2, row 1, so (2.5 × size, 1.5 × size). The first cell is sent as a
                // DOWN and the rest as MOVEs, all with one timestamp.
                locker.dispatchTouchEvent(MotionEvent.obtain(time, time, action, (c % 3 + 0.5f) * size, (c / 3 + 0.5f) * size, 0))
            }
            // The UP ends the stroke, which is when the locker judges the cells it collected.
            locker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0f, 0f, 0))
        }

        // Three cells fall short of the minimum of four, so the screen asks for a redraw.
        draw(0, 1, 2)
        assertEquals("至少连接4个点，请重新绘制", message.text.toString())
        // Four cells pass, and the screen asks for the same pattern again.
        draw(0, 1, 2, 5)
        assertEquals("请再次绘制解锁图案", message.text.toString())
        // A different four-cell pattern fails the confirmation.
        draw(0, 3, 6, 7)
        assertEquals("与上次绘制不一致，请重新绘制", message.text.toString())
        // The mismatch message is not shown in right_color.
        assertNotEquals(message.currentTextColor, activity.getColor(ResourceUtils.getColorId(activity, "right_color")))
    }
}

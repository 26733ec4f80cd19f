/*
 * Runs the container's screens and bridge module under MainApplication, with shadows for the
 * native React maps and arrays. Each test gets a backend from containerBackend, which waits for
 * the start-up handshake, points the app server port at the backend and runs the handshake again.
 * The tests then launch an activity or call the module and wait with awaitMain. Finally they read
 * views, the dialog, or the backend's store and request log. use closes the backend when each test
 * ends.
 */
package com.peldelia.mobile.client

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.peldelia.mobile.client.app.MainApplication
import com.peldelia.mobile.client.core.component.reactnative.PortalBridgeModule
import com.peldelia.mobile.client.core.view.DetailActivity
import com.peldelia.mobile.client.core.view.FeedbackActivity
import com.peldelia.mobile.client.reactandroid.activity.ComponentInfoActivity
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReactCall

/** The container's jobs against the backend's stand-in: the store after the handshake, a comment, the login config, the debug server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, shadows = [start.ShadowNativeMap::class,
    start.ShadowReadableNativeMap::class, start.ShadowWritableNativeMap::class, start.ShadowNativeArray::class,
    start.ShadowReadableNativeArray::class, start.ShadowWritableNativeArray::class])
class ContainerServerTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun afterTheHandshakeTheStoreShowsTheMicroAppWithItsPreviews() = containerBackend().use {
        // The appId extra names the micro app whose details the screen loads from the backend.
        val activity = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(app, DetailActivity::class.java).putExtra("appId", "com.peldelia.bondquote")).setup().get()
        // Views are looked up by resource name through ResourceUtils.getId.
        fun view(id: String) = activity.findViewById<View>(ResourceUtils.getId(activity, id))
        // Null until the ImageView holds a BitmapDrawable, that is, until its image has arrived.
        fun width(id: String) = ((view(id) as ImageView).drawable as? BitmapDrawable)?.bitmap?.width
        val shown = listOf("detail_app_icon", "img_one", "img_two", "img_three")
        awaitMain { shown.all { width(it) != null } }
        assertEquals("债券行情", (view("detail_function_name") as TextView).text.toString())
        assertEquals("现券成交、双边报价与收益率曲线，一屏看全市场。", (view("detail_app_desc") as TextView).text.toString())
        // The icon is 96 pixels wide and each preview 180.
        assertEquals(listOf(96, 180, 180, 180), shown.map { width(it) })
        // Only three previews are listed, so the fourth slot is hidden.
        assertEquals(View.GONE, view("img_four").visibility)
    }

    @Test
    fun aPreviewTheServerLacksLeavesTheOthersShowing() = containerBackend().use { backend ->
        val previews = listOf("bondquote-missing", "bondquote-2", "bondquote-3")
        // Replaces the stored previews before the screen loads, so the first preview names an
        // image the server does not have.
        backend.store.find("containerMicroapps", "microappId", "com.peldelia.bondquote")!!["previews"] = previews
        val activity = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(app, DetailActivity::class.java).putExtra("appId", "com.peldelia.bondquote")).setup().get()
        fun width(id: String) = ((activity.findViewById<View>(ResourceUtils.getId(activity, id)) as ImageView).drawable as? BitmapDrawable)?.bitmap?.width
        // All three downloads answer before the main thread takes any of them.
        awaitMain { previews.all { p -> backend.requests.any { it.path!!.endsWith("/$p.png") } } }
        // The extra second lets the three replies finish before the looper is idled, so the
        // failure and the successes are handled in one pass.
        Thread.sleep(1000)
        awaitMain { width("img_two") != null && width("img_three") != null }
        // The missing preview leaves img_one empty, while the other two show.
        assertEquals(listOf(null, 180, 180), listOf("img_one", "img_two", "img_three").map { width(it) })
    }

    @Test
    fun aCommentReachesTheServerAndIsThanked() = containerBackend().use { backend ->
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java,
            Intent(app, FeedbackActivity::class.java).putExtra("appId", "com.peldelia.bondquote")).setup().get()
        activity.findViewById<EditText>(ResourceUtils.getId(activity, "feedback_edit")).setText("收益率曲线能否加上国开债")
        activity.findViewById<View>(ResourceUtils.getId(activity, "feedback_submit")).performClick()
        var dialog: Dialog? = null
        // Captures the latest dialog as soon as one shows.
        awaitMain { ShadowDialog.getLatestDialog()?.also { dialog = it } != null }
        val texts = mutableListOf<String>()
        // Depth-first collection of every TextView's text in the dialog.
        fun collect(v: View) { if (v is TextView) texts += v.text.toString(); if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(dialog!!.window!!.decorView)
        assertTrue(texts.toString(), "提交成功，感谢您的反馈" in texts)
        // single() fails unless exactly one comment was stored.
        val comment = backend.store.list("containerComments").single()
        assertEquals("com.peldelia.bondquote" to "收益率曲线能否加上国开债", comment["commentOn"] to comment["content"])
    }

    @Test
    fun getLoginConfigAnswersTheServersConfig() = containerBackend().use {
        val module = PortalBridgeModule(ReactApplicationContext(app))
        var config: Map<String, Any?> = emptyMap()
        awaitMain {
            // Called again on each poll until the resolve callback fills config with the first
            // argument's map; the reject callback is null.
            module.getLoginConfig(PromiseImpl(Callback { config = (it[0] as ReadableMap).toHashMap() }, null))
            config.isNotEmpty()
        }
        assertEquals("微应用平台登录", config["title"])
        // The server's login modes arrive as a list, in the server's order.
        assertEquals(listOf("password", "gesture", "fingerprint"), config["loginModes"])
    }

    @Test
    fun componentInfoRefreshListsWhatTheDebugServerFinds() = containerBackend().use { backend ->
        ReactCall.start(app, null, backend.url)
        // The error and warn lists start empty, so any rows can only come from the refresh.
        val activity = Robolectric.buildActivity(ComponentInfoActivity::class.java,
            Intent(app, ComponentInfoActivity::class.java).putExtra("componentInfo", """{"error":[],"warn":[]}""")).setup().get()
        // Each row is a ViewGroup whose TextViews' texts are joined with single spaces.
        fun rows(id: String) = activity.findViewById<ViewGroup>(ResourceUtils.getId(activity, id)).let { list ->
            (0 until list.childCount).map { r -> (list.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).joinToString(" ") { (row.getChildAt(it) as TextView).text } } }
        }
        activity.findViewById<View>(ResourceUtils.getId(activity, "component_fresh")).performClick()
        awaitMain { rows("error_ll_parent").isNotEmpty() }
        // One error row and one warn row, each giving the component's name and version as reported
        // by the debug server.
        assertEquals(listOf("name:securitykeyboard version:1.0.0"), rows("error_ll_parent"))
        assertEquals(listOf("name:wxlogin version:1.1.0"), rows("warn_ll_parent"))
    }
}

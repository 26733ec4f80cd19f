/*
 * Drives WebViewActivity under Robolectric. Each test sets up the app singletons and in-memory
 * preferences, then points the network configuration at a local base URL through a system
 * property. It opens the screen through the static start helper and builds the activity from the
 * intent that helper recorded. The page's side is played by posting JSON messages to the
 * JavaScript interface registered as "QbBridge". After idling the main looper, each test checks
 * the script evaluated back, the dialog shown or the next activity started. tearDown clears the
 * property.
 */
package com.melretra.qeubee.mobile.tool

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.config.NetworkConfigurator
import app.util.AppHelper
import app.util.PreferenceStore
import app.util.SessionManager
import com.melretra.qeubee.mobile.R
import login.MemoryPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The H5 page as the app opens it (start.LaunchTest resolves the PDF screen's route). */
@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    /**
     * The Robolectric application, used for init, for start and as the shadow that records started
     * activities.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // System properties are global to the JVM, so a base URL set here would otherwise still be
        // read by later tests.
        System.clearProperty("qeubee_release.url")
    }

    @Test
    fun opensTheArticlePageAndAnswersItsRequest() {
        AppHelper.getInstance().init(app)
        MemoryPrefs.install()
        // Must be set before NetworkConfigurator.configure(). The loaded URL checked below begins
        // with this base, which shows configure() read it.
        System.setProperty("qeubee_release.url", "http://127.0.0.1:18080/")
        NetworkConfigurator.configure()
        WebViewActivity.start(app, Bundle().apply {
            putString("title", "要闻")
            putString("url", AppUrls.News.detailUrl())
            putString("id", "n42")
            putBoolean("showShare", true)
        })
        // start only records the intent on the shadow application. Building the activity from that
        // intent delivers the title, url, id and showShare extras to it.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        assertEquals("要闻", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
        // The News detail path is joined to the base from the property.
        assertEquals("http://127.0.0.1:18080/h5/news/detail", webView.lastLoadedUrl)

        val bridge = webView.getJavascriptInterface("QbBridge") as JsMessageBridge
        // A "required" message of type "announce" is answered with a call to announceRequired
        // whose argument carries the "n42" id extra.
        bridge.postMessage("""{"method":"required","params":{"type":"announce"}}""")
        // The bridge's reply runs on the main looper, so lastEvaluatedJavascript holds it only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle()
        val js = webView.lastEvaluatedJavascript
        assertTrue(js, js.startsWith("announceRequired(") && js.contains("\"id\":\"n42\""))

        // a file named with a percent sign goes on to its preview; the page does not fail
        webView.downloadListener.onDownloadStart("http://127.0.0.1:18080/h5/file/download?fileId=R3001", "", "attachment; filename=\"5%.pdf\"", "application/pdf", 0)
    }

    /** An article's share opens the share dialog; the bond it names opens the bond's detail for a signed-in user. */
    @Test
    fun theArticlesShareAndBondOpenTheShareDialogAndTheBondDetail() {
        AppHelper.getInstance().init(app)
        MemoryPrefs.install()
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        // Signs in a non-visitor user with id "10001" and token "tk", the two values the
        // user-agent check looks for.
        SessionManager.login("zhangwei", "10001", "pwd", "tk", "m", visitorLogin = false)
        System.setProperty("qeubee_release.url", "http://127.0.0.1:18080/")
        NetworkConfigurator.configure()
        WebViewActivity.start(app, Bundle().apply {
            putString("title", "要闻")
            putString("url", AppUrls.News.detailUrl())
            putString("id", "1005")
        })
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // the User-Agent goes to every host the page loads from: it carries no session
        val userAgent = activity.findViewById<WebView>(R.id.webView).settings.userAgentString
        // Passes only if neither "/tk" nor "/10001" occurs anywhere in the user agent.
        assertFalse(userAgent, "/tk" in userAgent || "/10001" in userAgent)
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.webView)).getJavascriptInterface("QbBridge") as JsMessageBridge

        bridge.postMessage("""{"method":"qbNewsShare","params":{"screenshot":false,"summary":"专项债发行提速"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // The share message must have shown a dialog, and it is the latest one Robolectric saw.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // findText searches the whole dialog view tree, so the option's TextView may sit at any
        // depth.
        assertTrue((dialog.window!!.decorView as ViewGroup).findText("微信好友"))
        // Dismissed so that no dialog is left open when the bond message is posted.
        dialog.dismiss()

        bridge.postMessage("""{"method":"jumpBond","params":{"screenshot":false,"bondName":"24广东债10","bondKey":"B2405101","bondCode":"2405101","listedMarket":"CIB"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // The WebViewActivity intent was already taken at activity creation, so the next started
        // intent is the one opened by jumpBond.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals("com.melretra.qeubee.mobile.market.BondDetailActivity", detail.component?.className)
        // The bondKey from the message arrives under "key_bond_detail_key", inside the bundle
        // extra "key_bundle".
        assertEquals("B2405101", detail.getBundleExtra("key_bundle")?.getString("key_bond_detail_key"))
    }

    /**
     * Depth-first search that is true once any TextView's text equals the given text exactly. It
     * recurses into nested ViewGroups, and a group with no children gives false.
     */
    private fun ViewGroup.findText(text: String): Boolean = (0 until childCount).map(::getChildAt)
        .any { (it is TextView && it.text.toString() == text) || (it is ViewGroup && it.findText(text)) }
}

package com.melretra.qeubee.mobile.tool

import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import app.config.NetworkConfigurator
import app.util.AppHelper
import com.melretra.qeubee.mobile.R
import login.MemoryPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The H5 page as the app opens it (start.LaunchTest resolves the PDF screen's route). */
@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        System.clearProperty("qeubee_release.url")
    }

    @Test
    fun opensTheArticlePageAndAnswersItsRequest() {
        AppHelper.getInstance().init(app)
        MemoryPrefs.install()
        System.setProperty("qeubee_release.url", "http://127.0.0.1:18080/")
        NetworkConfigurator.configure()
        WebViewActivity.start(app, Bundle().apply {
            putString("title", "要闻")
            putString("url", AppUrls.News.detailUrl())
            putString("id", "n42")
            putBoolean("showShare", true)
        })
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        assertEquals("要闻", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertEquals("http://127.0.0.1:18080/h5/news/detail", webView.lastLoadedUrl)

        val bridge = webView.getJavascriptInterface("QbBridge") as JsMessageBridge
        bridge.postMessage("""{"method":"required","params":{"type":"announce"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val js = webView.lastEvaluatedJavascript
        assertTrue(js, js.startsWith("announceRequired(") && js.contains("\"id\":\"n42\""))
    }
}

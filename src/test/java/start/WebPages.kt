package start

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.TextView
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.mozilla.javascript.Context
import org.mozilla.javascript.ScriptableObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration
import java.util.WeakHashMap

/**
 * The web pages' part of the start. Robolectric's WebView records the address it is asked to load and the
 * JavaScript interfaces the app adds, but neither loads nor runs nor draws a page. As a device's WebView does, this
 * loads each page a WebView was asked for, shown or not, runs its scripts (Mozilla Rhino) with the app's JavaScript
 * interfaces and a page's fetch and element contents, runs the app's answers (evaluateJavascript) in it, and draws
 * the page's text in the WebView, each link a link that runs its onclick script when tapped. Start calls [load] as
 * the app works and [render] before it shows a screen. No touch or page event comes to a page's listeners here.
 */
object WebPages {
    class Page(val webView: WebView, val url: String) {
        val client = OkHttpClient()
        val html = get(url)
        val scope = enter { initStandardObjects() }
        var seen: String? = null

        init {
            val scripts = Regex("(?s)<script>(.*?)</script>").findAll(html).joinToString("\n") { it.groupValues[1] }
            // Rhino wraps Java objects only within a Context
            enter {
                Regex("[A-Za-z_]\\w*").findAll(scripts).map { it.value }.toSet().forEach { name ->
                    shadowOf(webView).getJavascriptInterface(name)?.let { ScriptableObject.putProperty(scope, name, Context.javaToJS(it, scope)) }
                }
                ScriptableObject.putProperty(scope, "page", Context.javaToJS(this@Page, scope))
            }
            run(PRELUDE)
            run(scripts)
        }

        fun get(address: String): String = client.newCall(Request.Builder().url(url.toHttpUrl().resolve(address)!!).build()).execute().use { it.body!!.string() }

        fun run(script: String) = enter { evaluateString(scope, script, url, 1, null) }

        /** The app's latest answer to the page (evaluateJavascript), run once. */
        fun answer() {
            val js = shadowOf(webView).lastEvaluatedJavascript ?: return
            if (js == seen) return
            seen = js
            runCatching { run(js.removePrefix("javascript:")) }.onFailure { println("page: $it") }
        }

        /** The page's text with the contents its scripts set, its links as spans that run their onclick. */
        fun text(): CharSequence {
            @Suppress("UNCHECKED_CAST")
            val contents = (scope.get("__html", scope) as Map<String, Any?>)
            var body = html.substringAfter("<body>").substringBefore("<script>")
            contents.forEach { (id, inner) -> body = body.replace(Regex("(?s)(id=\"${Regex.escape(id)}\"[^>]*>).*?(</div>)")) { it.groupValues[1] + inner + it.groupValues[2] } }
            val out = SpannableStringBuilder()
            Regex("(?s)<a [^>]*onclick='([^']*)'[^>]*>(.*?)</a>|<(?:/p|/h\\d|/tr|br|/div)[^>]*>|<td>|<[^>]+>|[^<]+").findAll(body).forEach { m ->
                val token = m.value
                when {
                    m.groupValues[1].isNotEmpty() -> {
                        val start = out.length
                        out.append(decode(m.groupValues[2]))
                        val script = decode(m.groupValues[1])
                        out.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                run(script)
                            }
                        }, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        out.append('\n')
                    }
                    token == "<td>" || token == "<th>" -> out.append("  ")
                    token.startsWith("<") -> if (token.matches(Regex("<(/p|/h\\d|/tr|br|/div).*"))) out.append('\n')
                    else -> out.append(decode(token.trim()))
                }
            }
            return out
        }

        private fun decode(text: String) = text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")

        private fun <T> enter(block: Context.() -> T): T {
            val cx = Context.enter()
            try {
                cx.languageVersion = Context.VERSION_ES6
                return cx.block()
            } finally {
                Context.exit()
            }
        }
    }

    /** The page's own functions a browser gives: fetch of this server (at once) and the elements' contents by id. */
    private const val PRELUDE = """
        var window = this, __html = {};
        function addEventListener() {}
        var document = { addEventListener: addEventListener, getElementById: function (id) { return { set innerHTML(h) { __html[id] = String(h) }, get innerHTML() { return __html[id] } } } };
        function fetch(u) {
            var body = String(page.get(u));
            var done = function (v) { return { then: function (f) { return done(f(v)) } } };
            return done({ text: function () { return body }, json: function () { return JSON.parse(body) } });
        }"""

    private val pages = WeakHashMap<WebView, Page>()
    private val tried = WeakHashMap<WebView, String>()

    /**
     * Loads the page each of the activity's WebViews was asked for, shown or not (a tab's page beside the selected one
     * too), as a device's WebView does as soon as it is asked, and runs the app's latest answer in each page. Start calls
     * it as the app works, so that a page loads before its client's load timeout runs out.
     */
    fun load(activity: Activity): List<Page> = webViews(activity.window.decorView).mapNotNull { webView ->
        val url = shadowOf(webView).lastLoadedUrl?.takeIf { it.startsWith("http") } ?: return@mapNotNull null
        // as a WebView does, a load tells the page's client where it starts and when it has finished, once
        if (tried.put(webView, url) != url) runCatching {
            val client = shadowOf(webView).webViewClient
            client?.onPageStarted(webView, url, null)
            pages[webView] = Page(webView, url).also { client?.onPageFinished(webView, url) }
        }.onFailure { println("page: $url: $it") }
        pages[webView]?.takeIf { it.url == url }?.also { it.answer() }
    }

    /** Loads, runs and draws the pages of the activity's WebViews. */
    fun render(activity: Activity) {
        load(activity).forEach { page ->
            val webView = page.webView
            repeat(3) { ShadowLooper.idleMainLooper(); page.answer() }
            val text = (0 until webView.childCount).map { webView.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()
                ?: TextView(activity).also { webView.addView(it, AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0)) }
            text.setBackgroundColor(Color.WHITE)
            text.setTextColor(Color.BLACK)
            text.text = page.text()
            webView.requestLayout()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun webViews(view: View): List<WebView> = when {
        view is WebView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/**
 * Robolectric's WebView has no engine to size it; as a device's does, it takes the room its parent gives it, or its
 * page's height (the text [WebPages] draws) where it wraps its content, and is laid out in that room.
 */
@Implements(WebView::class)
class ShadowPageWebView : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView

    @Implementation
    protected fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val page = (0 until view.childCount).map { view.getChildAt(it) }.firstOrNull()
        page?.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        ReflectionHelpers.callInstanceMethod<Unit>(view, "setMeasuredDimension",
            ClassParameter.from(Int::class.javaPrimitiveType, View.resolveSize(page?.measuredWidth ?: 0, widthSpec)),
            ClassParameter.from(Int::class.javaPrimitiveType, View.resolveSize(page?.measuredHeight ?: 0, heightSpec)))
    }

    /** The frame its parent lays it out in (a WebView hands it to its engine, which sets it). */
    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean = Shadow.directlyOn(view, View::class.java, "setFrame",
        *listOf(left, top, right, bottom).map { ClassParameter.from(Int::class.javaPrimitiveType, it) }.toTypedArray())
}

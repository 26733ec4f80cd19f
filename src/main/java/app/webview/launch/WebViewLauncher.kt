package app.webview.launch

import android.content.Context
import android.content.Intent
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.web.WebViewSampleActivity

/**
 * 统一 WebView 启动入口：
 * - url 为空时不做任何处理；
 * - 经 ReportUrlBuilder.buildUrl 处理 url 后传给页面；
 * - Intent 使用 FLAG_ACTIVITY_CLEAR_TOP；
 * - putExtra("isH5Stock", true) 进入 H5 股票模式；
 * - putExtra("isSearch", isSearch) 标记是否来源于搜索。
 */
object WebViewLauncher {

    /**
     * Returns without starting anything when url is null or empty, so buildUrl never sees an empty
     * value.
     */
    fun openUrl(context: Context, url: String?, isSearch: Boolean = false) {
        if (url.isNullOrEmpty()) {
            return
        }
        val builtUrl = AppUrls.ReportUrlBuilder.buildUrl(url)
        val intent = Intent(context, WebViewSampleActivity::class.java).apply {
            // Assigning flags replaces any earlier ones; CLEAR_TOP finishes activities above an
            // existing WebViewSampleActivity rather than stacking another.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("url", builtUrl)
            putExtra("isH5Stock", true)
            putExtra("isSearch", isSearch)
        }
        context.startActivity(intent)
    }
}

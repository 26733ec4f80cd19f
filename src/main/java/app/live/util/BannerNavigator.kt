/*
 * Routes a banner tap to a screen chosen by href.type and, for "func" banners, by href.page. An
 * "h5" banner opens the web view with its link and title. A "func" banner opens the bond
 * calculator, the live home for a category or a ranking web page. The fixed-income and star-anchor
 * pages are first checked against the app version and the visitor session, and a toast is shown
 * when entry is refused. A null bean or href, or an unknown type or page, does nothing.
 */
package app.live.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util.AppContextHolder
import app.util.SessionManager
import com.blankj.utilcode.util.AppUtils
import com.melretra.qeubee.mobile.calculator.ui.activity.CalculatorActivity
import com.melretra.qeubee.mobile.home.bean.BannerBean
import com.melretra.qeubee.mobile.qblive.ui.QbLiveHomeActivity
import com.melretra.qeubee.mobile.tool.WebViewActivity
import com.melretra.qeubee.mobile.utils.AppUpdateUtil
import com.melretra.qeubee.mobile.web.WebViewSampleActivity

/**
 * Banner卡片跳转统一处理器
 *
 * 根据 BannerBean.href 的 type、page 等字段，统一处理卡片点击跳转
 */
object BannerNavigator {

    /**
     * 处理 Banner 卡片跳转
     *
     * @param context 上下文
     * @param bean Banner 数据
     */
    fun navigate(context: Context, bean: BannerBean?) {
        // A banner without href carries no target, so the tap is ignored without any message.
        if (bean == null || bean.href == null) return

        val title: String? = bean.title
        // Missing type, page and categoryId become empty strings, so the checks below need no null
        // handling. An empty type matches neither branch and does nothing.
        val type: String = bean.href.type ?: ""
        val page: String = bean.href.page ?: ""
        val categoryId: String = bean.href.categoryId ?: ""
        // Kept nullable on purpose: a null or empty version is itself a reason to refuse the gated
        // pages below.
        val version: String? = bean.href.version
        // The installed app's version name, compared against href.version by the gated pages.
        val appVersion: String = AppUtils.getAppVersionName()

        // H5 直接跳转
        if (type.lowercase() == "h5") {
            val linkUrl = bean.href.linkUrl
            // A null or empty link opens nothing, but the method still returns, so an h5 banner
            // never reaches the func branch.
            if (!linkUrl.isNullOrEmpty()) {
                val intent = Intent(context, WebViewSampleActivity::class.java).apply {
                    putExtra("url", bean.href.linkUrl)
                    putExtra("title", title)
                }
                context.startActivity(intent)
            }
            return
        }

        // FUNC 类型：根据 page 跳转
        if (type.lowercase() == "func") {
            // Type is compared case-insensitively, but page must match exactly. For example, type
            // "FUNC" with page "LivePage" opens the live home, while page "livepage" falls into
            // else and does nothing.
            when (page) {
                "BondCalculatorPage" -> {
                    // The calculator is started from the application context. Android requires
                    // FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
                    // context.
                    val appContext = AppContextHolder.getInstance(context)
                    val calculatorIntent = Intent(appContext.appContext, CalculatorActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    appContext.appContext.startActivity(calculatorIntent)
                }
                "LivePage" -> {
                    // 跳转到直播主页（传递 categoryId 到对应专区）
                    val liveIntent = Intent(context, QbLiveHomeActivity::class.java).apply {
                        // categoryId may be an empty string when href had none. The live home
                        // receives it under this key either way.
                        putExtra("key_live_category_id", categoryId)
                    }
                    context.startActivity(liveIntent)
                }
                "FixedIncomePage" -> {
                    // 固收页面
                    if (version.isNullOrEmpty() || AppUpdateUtil.compareVersions(appVersion, version) < 0) {
                        // Entry is blocked when version is missing or the app version is lower,
                        // compared part by part as numbers. The version check runs before the visitor check.
                        showToast("请升级版本后参加此活动")
                        return
                    }
                    // A temporary visitor session is refused even when the app version is high
                    // enough.
                    if (SessionManager.isVisitorLogin()) {
                        showToast("您当前为临时账户，需开通正式账户后，方能参与此次活动")
                        return
                    }
                    val url = bean.href.linkUrl
                    // A null url does nothing after both checks have passed. An empty url is still
                    // forwarded.
                    if (url != null) {
                        val bundle = Bundle().apply {
                            putString("url", url)
                        }
                        WebViewActivity.start(context, bundle)
                    }
                }
                "StarAnchorPage" -> {
                    // 明星主播页面
                    if (version.isNullOrEmpty() || AppUpdateUtil.compareVersions(appVersion, version) < 0) {
                        showToast("请升级版本后参加此活动")
                        return
                    }
                    if (SessionManager.isVisitorLogin()) {
                        showToast("您当前为临时账户，需开通正式账户后，方能参与此次活动")
                        return
                    }
                }
                "Ranking" -> {
                    // Like the calculator, this uses the application context with NEW_TASK.
                    // linkUrl is passed as is, even when it is null.
                    val appContext = AppContextHolder.getInstance(context)
                    val rankIntent = Intent(appContext.appContext, WebViewSampleActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("url", bean.href.linkUrl)
                    }
                    appContext.appContext.startActivity(rankIntent)
                }
                else -> { /* 其他 page 暂不处理 */ }
            }
        }
    }

}

/*
 * Starts screens through ARouter by path: a PDF viewer, login, market detail and release activity
 * routes. The init block adds three route groups when the object is first used, so they are
 * registered before any method here builds a route. Each method builds its route, attaches extras
 * such as extra_type_from or a params Bundle, and calls navigation() at once. The market detail
 * and release methods differ mainly in the extra_type_from value they pass.
 */
package app.misalor

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.melretra.qeubee.mobile.tool.ToolRouteGroup
import com.melretra.qeubee.mobile.home.ui.MarketRouteGroup

object PdfRouter {
    // The build runs no ARouter annotation processor: the "mine" group is registered here.
    init {
        ARouter.getInstance().addRouteGroup(MineRouteGroup())
        ARouter.getInstance().addRouteGroup(ToolRouteGroup())
        ARouter.getInstance().addRouteGroup(MarketRouteGroup())
    }

    /**
     * 进入PDF展示的统一入口。
     *
     * @param url 需要加载的PDF地址
     * @param title 顶部标题
     * @param inlinePdf 是否内联模式，默认为true
     * @param shareTitle 分享时的标题，未指定时沿用title
     */
    fun openPdf(
        url: String?,
        title: String?,
        inlinePdf: Boolean = true,
        shareTitle: String? = title,
    ) {
        // The Bundle is sent under the single key params instead of as separate extras.
        val data = PdfParams.createBundle(url, title, inlinePdf, shareTitle)
        ARouter
            .getInstance()
            .build("/tool/pdf")
            .withBundle("params", data)
            .navigation()
    }

    fun openLogin() {
        ARouter
            .getInstance()
            .build("/mine/user_login")
            .navigation()
    }

    fun openMarketDetailFrom2() {
        ARouter
            .getInstance()
            .build("/market/market_Detail")
            .withInt("extra_type_from", 2)
            .navigation()
    }

    fun openMarketDetailFrom1() {
        ARouter
            .getInstance()
            .build("/market/market_Detail")
            .withInt("extra_type_from", 1)
            .navigation()
    }

    fun openMarketDetailFrom3() {
        ARouter
            .getInstance()
            .build("/market/market_Detail")
            .withInt("extra_type_from", 3)
            .navigation()
    }

    fun openReleaseActivityWithTab(tabKey: String) {
        // Only this route also carries a tab key, passed as a string under extra_tab_index
        // together with extra_type_from 1.
        ARouter
            .getInstance()
            .build("/market/release_activity")
            .withInt("extra_type_from", 1)
            .withString("extra_tab_index", tabKey)
            .navigation()
    }

    fun openReleaseActivityFrom2() {
        ARouter
            .getInstance()
            .build("/market/release_activity")
            .withInt("extra_type_from", 2)
            .navigation()
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts login in a fresh task and clears the activities
     * already in it, and NO_ANIMATION skips the transition.
     */
    fun openLoginNewTask() {
        ARouter
            .getInstance()
            .build("/mine/user_login")
            .withFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION,
            )
            .navigation()
    }
}

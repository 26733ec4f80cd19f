/*
 * Registers one activity route in the map ARouter passes to loadInto, so the login path resolves
 * to LoginActivity.
 */
package app.misalor

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.melretra.qeubee.mobile.login.page.LoginActivity

/**
 * ARouter 路由组 "mine"：/mine/user_login 打开登录页。本构建不运行 ARouter 注解处理器，
 * 路由组由 PdfRouter 首次使用时手动注册。
 */
class MineRouteGroup : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // The group argument "mine" matches the path's first segment. Assigning to an existing key
        // replaces that route.
        atlas["/mine/user_login"] =
            RouteMeta.build(RouteType.ACTIVITY, LoginActivity::class.java, "/mine/user_login", "mine", -1, Int.MIN_VALUE)
    }
}

/*
 * Puts one activity route into the atlas that ARouter passes to loadInto, keyed by its full path.
 * The path's first segment matches the group name given to RouteMeta.
 */
package com.melretra.qeubee.mobile.home.ui

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * ARouter 路由组 "market"：/market/market_Detail 打开 MarketDetailActivity（其 @Route，参数
 * extra_type_from）。本构建不运行 ARouter 注解处理器，路由组由 PdfRouter 首次使用时手动注册。
 */
class MarketRouteGroup : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/market/market_Detail"] =
            RouteMeta.build(RouteType.ACTIVITY, MarketDetailActivity::class.java, "/market/market_Detail", "market", -1, Int.MIN_VALUE)
    }
}

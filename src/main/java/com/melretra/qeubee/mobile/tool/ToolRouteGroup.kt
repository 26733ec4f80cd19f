package com.melretra.qeubee.mobile.tool

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * ARouter 路由组 "tool"：/tool/pdf 打开 PDFActivity（其 @Route）。本构建不运行 ARouter 注解处理器，
 * 路由组由 PdfRouter 首次使用时手动注册。
 */
class ToolRouteGroup : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/tool/pdf"] =
            RouteMeta.build(RouteType.ACTIVITY, PDFActivity::class.java, "/tool/pdf", "tool", -1, Int.MIN_VALUE)
    }
}

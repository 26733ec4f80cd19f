/*
 * Runs the page basic request through safeCall; a failed Result yields null instead of an error.
 */
package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import com.melretra.qeubee.network.response.BaseResp

/**
 * 启动页面基础数据请求并返回成功响应，失败时返回 null。
 */
internal suspend fun NcdViewModel.prefetchPageBasic(): BaseResp<*>? {
    return safeCall { fetchPageBasicRequest() }.getOrNull()
}

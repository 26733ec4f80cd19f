package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

/**
 * 发起页面基础数据请求。
 */
internal suspend fun NcdViewModel.fetchPageBasicRequest() =
    repository.fetchPageBasic()

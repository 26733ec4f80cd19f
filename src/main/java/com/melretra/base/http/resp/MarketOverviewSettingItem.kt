package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

/**
 * 页面模块配置
 */
@Serializable
data class MarketOverviewSettingItem(
    val indexName: String? = "",
    val indexIc: String = "",
    val isDefault: Int = 0,
)

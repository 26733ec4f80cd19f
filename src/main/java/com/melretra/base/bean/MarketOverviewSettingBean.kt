package com.melretra.base.bean

/**
 * 市场概览 设置指标项
 * @property indexName String? 指标项名称
 * @property indexIc String 指标项标识
 * @property isDefault Int 是否默认值 1默认 0不默认
 * @property isSelected Boolean 是否用户已经选择
 */
data class MarketOverviewSettingBean(
    val indexName: String? = "",
    val indexIc: String = "",
    val isDefault: Int = 0,
    var isSelected: Boolean = false
)

package com.melretra.qeubee.mobile.home.bean

/**
 * 全球统计数据的指数
 */
data class GlobalIndexBean(
        val indexList: List<IndexData> = emptyList(),
        val changedIndexMap: Map<String, IndexData> = mapOf(),
        val lastRefreshTime : Long = System.currentTimeMillis()
)

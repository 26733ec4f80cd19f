/*
 * Immutable display state for one home index point. areContentsEqual compares only indexIc, name
 * and value, ignoring position, colors, pchg and animation.
 */
package com.melretra.qeubee.mobile.home.bean

/**
 * 首页单个指数点的展示数据(位置、涨跌幅文本与颜色)
 */
data class IndexData(
    val name: String = "",
    val value: String = "",
    val indexIc: String = "",
    val pchg: Double? = 0.0,
    val type: Int = 0,
    val x: Float,
    val y: Float,
    val innerColor: Int,
    val outerColor: Int,
    val hasAnimation: Boolean = false
) {
    fun areContentsEqual(other: IndexData): Boolean {
        return indexIc == other.indexIc && name == other.name && value == other.value
    }
}

package com.melretra.qeubee.mobile.login.bean

/**
 * 数据详情
 */
data class UnLoginHomeTargetIndexPREPointModel(
    val x: Any = Any(),
    /**
     * 数值
     */
    val y: String = "",
    /**
     * 时间
     */
    val ts: Any = Any(),
)

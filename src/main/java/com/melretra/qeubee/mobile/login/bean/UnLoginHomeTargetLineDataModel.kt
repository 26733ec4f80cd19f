package com.melretra.qeubee.mobile.login.bean

/**
 * 数据详情
 */
data class UnLoginHomeTargetLineDataModel(
    val x: String = "",
    /**
     * 数值
     */
    val y: String = "",
    /**
     * 时间
     */
    val ts: String = "",
)

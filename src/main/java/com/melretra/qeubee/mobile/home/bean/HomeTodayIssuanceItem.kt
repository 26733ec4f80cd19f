/*
 * Serializable per-category issuance summary; missing fields default to empty text or zero.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class HomeTodayIssuanceItem(
    // 品类
    val group: String = "",
    // 规模之和
    val scaleSum: Double = 0.0,
    // 条数
    val totalCount: Int = 0
)

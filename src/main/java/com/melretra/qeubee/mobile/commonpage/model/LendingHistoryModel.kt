package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * 拆借历史模型
 */
@Serializable
data class LendingHistoryModel(
    val weighted: String = "", // 加权利率
    val dealCount: String = "", // 成交笔数
    val date: String = ""
)

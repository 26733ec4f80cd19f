package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * 拆借Shibor历史模型
 */
@Serializable
data class LendingShiborHistoryModel(
    val rate: String = "",
    val date: String = ""
)

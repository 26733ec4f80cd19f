package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * 拆借Shibor指标
 */
@Serializable
data class LendingShiborTargetModel(
    val lastDay: String = "",
    val highest: String = "",
    val lowest: String = ""
)

package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

/**
 * [dueDate] 到期日信息
 */
@Serializable
data class NcdBasicBean(
    val dueDate: DueDate? = null
)

/*
 * Serializable record of nullable strings; every field defaults to null, so kotlinx.serialization
 * accepts input missing any key.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class DrBean(
    val code: String? = null,
    val price: String? = null,
    val bp: String? = null,
    val date: String? = null,// 时间/日期(字符串格式)
    val fundType: String? = null,
    val fundCode: String? = null,
)

/*
 * Serializable update-info payload; every field is nullable and defaults to an empty string when
 * its key is missing.
 */
package com.melretra.qeubee.mobile.bean

import kotlinx.serialization.Serializable

@Serializable
data class AppUpdateInfoBean(
    val downLoadUrl: String? = "",//APP下载地址
    val description: String? = "",//版本说明
    val version: String? = "",//APP版本
    val term: String? = "",//期限
    val unit: String? = ""//期限单位
)

package com.melretra.qeubee.mobile.login.bean

import kotlinx.serialization.Serializable

/**
 * 一键登录携带的一些参数
 */
@Serializable
data class OneClickLoginBean(
    val isCodeVerified: String? = null,
    val isOfficialAccount: String? = null,
    val mobileType: String? = null,
    val mobileNumber: String? = null,
    val accountId: String? = null,//账号
    val password: String? = null,//密码
    val accountNm: String? = null,//账号昵称
)

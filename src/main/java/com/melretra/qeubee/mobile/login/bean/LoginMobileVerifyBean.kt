/*
 * Holds mobile login verification data as nullable strings that default to null, so absent keys
 * decode without error; only mobile is a var, so it can change after decoding.
 */
package com.melretra.qeubee.mobile.login.bean

import kotlinx.serialization.Serializable

@Serializable
data class LoginMobileVerifyBean(
    val isCodeVerified: String? = null,
    val isOfficialAccount: String? = null,
    val mobileType: String? = null,
    val accountId: String? = null,
    val password: String? = null,
    val accountNm: String? = null,
    var mobile: String? = null
)

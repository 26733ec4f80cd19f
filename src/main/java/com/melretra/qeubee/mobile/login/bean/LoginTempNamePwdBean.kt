/*
 * Serializable holder of four nullable string fields, each defaulting to null so any may be
 * missing from the input.
 */
package com.melretra.qeubee.mobile.login.bean

import kotlinx.serialization.Serializable

@Serializable
data class LoginTempNamePwdBean(
    val username: String? = null,
    val userId: String? = null,
    val gatewayToken: String? = null,
    val mac: String? = null
)

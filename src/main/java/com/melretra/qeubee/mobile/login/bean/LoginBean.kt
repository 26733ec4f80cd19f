/*
 * Holds account, gateway and password fields as one serializable value, with mobile, retrievePwd,
 * md5Pwd and password left mutable after construction.
 */
package com.melretra.qeubee.mobile.login.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to null or false instead of
 * failing.
 */
@Serializable
data class LoginBean(
    val gatewayToken: String? = null,
    val mac: String? = null,
    val macStatus: Int? = null,
    var mobile: String? = null,
    val mobileStatus: Int? = null,
    val userId: String? = null,
    val username: String? = null,
    var retrievePwd: Boolean = false,
    var md5Pwd: String? = null,
    var password: String? = null
)

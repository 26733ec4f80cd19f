/*
 * Serializable user details; each string is nullable and defaults to null when absent.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class UserInfoBean(
    val companyName: String? = null,
    val cnName: String? = null,
    val mobile: String? = null
)

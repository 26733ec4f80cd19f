/*
 * User profile record decoded with kotlinx serialization; every field defaults to null, so any may
 * be absent.
 */
package com.melretra.qeubee.mobile.mine.bean

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileBean(
    val username: String? = null,
    val userId: String? = null,
    val mobile: String? = null,
    val companyId: String? = null,
    val companyName: String? = null,
    val companyFullName: String? = null,
    val name: String? = null,
)

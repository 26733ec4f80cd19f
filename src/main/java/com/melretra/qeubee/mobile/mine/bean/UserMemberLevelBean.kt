/*
 * Member-level record for kotlinx serialization; absent fields fall back to defaults.
 */
package com.melretra.qeubee.mobile.mine.bean

import kotlinx.serialization.Serializable

@Serializable
data class UserMemberLevelBean(
    val memberDesc: String? = null,
    var fullMember: Boolean = false
)

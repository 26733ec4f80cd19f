/*
 * Serializable request carrying user id, account and company id, all required.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class UserLevelReq constructor(
    val userId: String,
    val userAccount: String,
    val companyId: String
)

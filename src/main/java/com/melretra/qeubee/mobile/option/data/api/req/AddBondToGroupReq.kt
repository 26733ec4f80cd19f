/*
 * Serializable request payload holding a user ID and a listed market string.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class AddBondToGroupReq(
    val userId: String,
    val listedMarket: String
)

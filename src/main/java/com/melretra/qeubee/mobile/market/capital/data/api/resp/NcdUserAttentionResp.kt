/*
 * Serializable response for one group and its issuer codes; every field is nullable and defaults
 * to null when missing.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class NcdUserAttentionResp(
    val groupId: Int ?= null,
    val groupName: String ?= null,
    val issuerCodes: List<String> ?= null,
    val userId: String ?= null,
)

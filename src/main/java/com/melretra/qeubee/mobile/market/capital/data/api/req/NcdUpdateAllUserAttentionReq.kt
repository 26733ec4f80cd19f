/*
 * Serialized body for updateAllUserAttention, carrying its condition entries under
 * userAttentionConditionList.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class NcdUpdateAllUserAttentionReq(
    val userAttentionConditionList: List<NcdUserAttentionConditionReq>,
)

/*
 * Serializable record of a stock group's id, name, attention flag and item count.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input that lacks a key still decodes.
 */
@Serializable
data class StockGroupListBean(
    val groupId: Int? = null,
    val groupName: String? = null,
    val isAttention: Boolean? = null,
    val itemsSize: Int? = null,
)

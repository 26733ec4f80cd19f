/*
 * Serializable group entry; every field defaults to null, so decoding accepts input with missing
 * keys instead of failing.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

@Serializable
data class OptionGroupListBean(
    val groupName: String? = null,
    val groupKey: String? = null,
    val order: String? = null,
    val isDeafult: String? = null,
    val collectionCount: Int? = null
)

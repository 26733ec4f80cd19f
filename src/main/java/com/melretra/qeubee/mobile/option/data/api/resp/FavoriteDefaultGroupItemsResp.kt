/*
 * Holds a decoded favorites-group response and its item entries, with every field nullable and
 * defaulting to null, so any missing JSON key decodes as null instead of failing.
 */
package com.melretra.qeubee.mobile.option.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteDefaultGroupItemsResp(
    val groupId: String? = null,
    val intId: Long? = null,
    val groupName: String? = null,
    val total: Long? = null,
    val items: List<ItemResp?>? = null,
    val groupEnum: String? = null,
) {
    /**
     * One entry of items, which is declared as List<ItemResp?>, so null elements in that array
     * also decode.
     */
    @Serializable
    data class ItemResp(
        val id: Int? = null,
        val item: String? = null,
        val itemName: String? = null,
        val category: String? = null,
        val subCategoryEnum: String? = null,
        val order: Long? = null,
    )
}

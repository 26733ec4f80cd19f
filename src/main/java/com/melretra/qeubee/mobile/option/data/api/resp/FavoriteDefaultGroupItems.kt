/*
 * Turns a favorite-group response into a FavoriteDefaultGroupPage, or null when the data is
 * unusable. mapBaseResp passes the response content to toGroupItemsModel through mapContent.
 * toGroupItemsModel checks the group fields first, then builds the members in response order.
 */
package com.melretra.qeubee.mobile.option.data.api.resp

import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import app.bond.option.FavoriteDefaultGroupPage
import app.bond.option.FavoriteGroup
import app.bond.option.FavoriteMember

fun BaseResp<FavoriteDefaultGroupItemsResp?>.mapBaseResp(): BaseResp<FavoriteDefaultGroupPage?> {
    return mapContent {
        toGroupItemsModel(it)
    }
}

// Returns null if any required field is missing, blank or negative.
fun toGroupItemsModel(resp: FavoriteDefaultGroupItemsResp?): FavoriteDefaultGroupPage? {
    if (resp == null) return null
    val groupId = resp.groupId?.takeUnless { it.isBlank() } ?: return null
    val groupName = resp.groupName?.takeUnless { it.isBlank() } ?: return null
    val total = resp.total?.takeUnless { it < 0 } ?: return null
    val items = resp.items ?: return null
    val itemsModel = mutableListOf<FavoriteMember>()
    // A null item, or one with a missing or blank code, drops the whole page rather than just that
    // item: forEach is inline, so return null exits toGroupItemsModel.
    items.forEach { item ->
        if (item == null) return null
        val itemCode = item.item?.takeUnless { it.isBlank() } ?: return null
        // Only the item code is validated; a missing name becomes an empty string, and category
        // and order stay as received.
        itemsModel.add(
            FavoriteMember(
                id = item.id?.toLong(),
                item = itemCode,
                itemName = item.itemName ?: "",
                category = item.category,
                order = item.order
            )
        )
    }
    // total comes straight from the response, so a page with total 50 may carry only 20 members.
    return FavoriteDefaultGroupPage(
        group = FavoriteGroup(
            groupId,
            groupName,
            null,
            true,
            intId = resp.intId
        ),
        total = total,
        members = itemsModel
    )
}

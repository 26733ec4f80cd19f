/*
 * Converts favorite-group data and wrapped responses into NCD focus types, with null input giving
 * null; the response versions apply the plain converters through mapContent.
 */
package ncd

import app.bond.option.FavoriteDefaultGroupPage
import app.bond.option.FavoriteGroup
import app.ncd.NcdFocusGroup
import app.ncd.NcdFocusMember
import app.ncd.NcdFocusMembersPage
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent

/**
 * key, name and intId are copied unchanged.
 */
fun FavoriteGroup?.toNcdFocusGroup(): NcdFocusGroup? = this?.let {
    NcdFocusGroup(
        key = it.key,
        name = it.name,
        intId = it.intId
    )
}

fun BaseResp<FavoriteGroup?>.toNcdFocusGroupResp(): BaseResp<NcdFocusGroup?> = mapContent { group -> group.toNcdFocusGroup() }

/**
 * The page's group is copied field by field, total is passed on unchanged, and members keep their
 * order as issuerCode and issuerName.
 */
fun FavoriteDefaultGroupPage?.toNcdFocusMembersPage(): NcdFocusMembersPage? {
    if (this == null) return null
    val members = mutableListOf<NcdFocusMember>()
    // An empty member list gives a page with no members, not null.
    this.members.forEach { member ->
        // A page holding any non-NCD entry is not mapped at all.
        if (member.category != "NCD") return null
        members += NcdFocusMember(issuerCode = member.item, issuerName = member.itemName)
    }
    return NcdFocusMembersPage(
        NcdFocusGroup(key = this.group.key, name = this.group.name, intId = this.group.intId),
        this.total,
        members
    )
}

fun BaseResp<FavoriteDefaultGroupPage?>.toNcdFocusMembersPageResp(): BaseResp<NcdFocusMembersPage?> = mapContent { page -> page.toNcdFocusMembersPage() }

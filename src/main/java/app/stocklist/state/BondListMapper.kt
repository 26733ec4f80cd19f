/*
 * Pure helpers that turn bond list responses into state: identities are parsed all-or-nothing,
 * page content is folded into BondListManageState with a revision counter, and a reordered list is
 * reconciled after a sort request. Option group responses map to BondOptionGroup with null text as
 * empty, a missing order as 0 (a non-numeric order throws NumberFormatException), isDeafult true
 * for "1" or any-case "true", and the result sorted by order. BondListMapper only forwards to
 * these top-level functions.
 */
package app.stocklist.state

import app.bond.option.BondIdentity
import app.bond.option.BondOptionGroup
import app.bond.option.orderByIdentities
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.search.bean.OptionGroupListBean
import com.melretra.qeubee.ui.page.state.PageState

/**
 * 把 BondItemResp 列表解析成身份列表。
 * 任一项无法解析出身份或身份之间重复时返回 null。
 */
internal fun parseBondIdentities(list: List<BondItemResp>): List<BondIdentity>? =
    list.mapNotNull { BondIdentity.fromBondItem(it) }
        .takeIf { it.size == list.size && it.toSet().size == list.size }

/**
 * reducer：RefreshingState 时复制其 items 并递增 itemsRevision；其他状态只替换 content。
 */
internal fun applyContent(
    current: BondListManageState,
    content: PageState<List<BondItemResp>>,
): BondListManageState =
    if (content is PageState.RefreshingState) {
        // Each refresh stores a fresh list copy and bumps itemsRevision, so two refreshes with
        // equal items still give unequal states.
        current.copy(
            content = PageState.RefreshingState(content.value.toList()),
            itemsRevision = current.itemsRevision + 1,
        )
    } else {
        // Any non-refreshing state replaces content but leaves itemsRevision unchanged.
        current.copy(content = content)
    }

/** latestItems 的身份列表与 optimisticOrder 一致时按 previousOrder 重排，否则返回 null。 */
internal fun reconcileBondOrder(
    latestItems: List<BondItemResp>,
    optimisticOrder: List<BondIdentity>,
    previousOrder: List<BondIdentity>,
): List<BondItemResp>? {
    // parseBondIdentities gives null for unparsable or duplicate items, and null never equals
    // optimisticOrder, so only an exact same-order match gets past here.
    if (parseBondIdentities(latestItems) != optimisticOrder) {
        return null
    }
    // The matched items go to orderByIdentities with previousOrder as the target order.
    return latestItems.orderByIdentities(previousOrder)
}

/** 解析 option/group 响应成按 order 排序的 BondOptionGroup 列表。*/
internal fun List<OptionGroupListBean>.parseOptionGroups(): List<BondOptionGroup> = map { resp ->
    BondOptionGroup(
        key = resp.groupKey.orEmpty(),
        name = resp.groupName.orEmpty(),
        order = (resp.order ?: "0").toInt(),
        isDefault = resp.isDeafult == "1" || resp.isDeafult.equals("true", ignoreCase = true),
        collectionCount = resp.collectionCount ?: 0,
    )
}.sortedBy { it.order }

/** The object form the view model calls, over the functions of this file. */
internal object BondListMapper {
    fun parseOptionGroups(groups: List<OptionGroupListBean>): List<BondOptionGroup> = groups.parseOptionGroups()
    fun applyContent(current: BondListManageState, content: PageState<List<BondItemResp>>): BondListManageState =
        app.stocklist.state.applyContent(current, content)
    fun collectBondIdentities(list: List<BondItemResp>): List<BondIdentity>? = parseBondIdentities(list)
    /**
     * confirmedOrder is passed as previousOrder, the order the result takes.
     */
    fun reconcileBondOrder(current: List<BondItemResp>, optimisticOrder: List<BondIdentity>, confirmedOrder: List<BondIdentity>): List<BondItemResp>? =
        app.stocklist.state.reconcileBondOrder(current, optimisticOrder, confirmedOrder)
}

/*
 * Pure helpers that fold stock item responses into StockListManageState and reconcile sort results
 * by security code, with a null secCode read as empty. Group responses map one-to-one to
 * StockOptionGroup in response order, reading null id, name and isAttention as 0, empty and false.
 * StockListMapper just forwards to these functions.
 */
package app.stocklist.state

import app.bond.option.StockOptionGroup
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.mobile.search.bean.StockGroupListBean

/** 把 StockListItemBean 列表解析成证券代码列表；存在空白或重复代码时返回 null。 */
internal fun parseSecCodes(list: List<StockListItemBean>): List<String>? = list.extractSecCodes()

/** 按给定代码顺序重排 list；不在 newOrder 中的项不出现。*/
internal fun reorderByCodes(list: List<StockListItemBean>, newOrder: List<String>): List<StockListItemBean> {
    // If two items share a code, associateBy keeps the last one.
    val map = list.associateBy { it.secCode.orEmpty() }
    // Example: items A, B, C with newOrder [C, A] give [C, A]; B drops out, and codes with no item
    // are skipped.
    return newOrder.mapNotNull { map[it] }
}

/**
 * 应用 items 响应：空响应保留现有 items，以 SHOW_EMPTY_KEEP_ITEMS 渲染；
 * 非空响应以 SUBMIT_RESPONSE 提交新 items。两种情况都递增 itemsRevision。
 */
internal fun applyItemsResponse(current: StockListManageState, items: List<StockListItemBean>?): StockListManageState =
    if (items.isNullOrEmpty()) {
        // A null list counts as empty; items stay untouched.
        current.copy(itemsRevision = current.itemsRevision + 1, itemsRender = RenderMode.SHOW_EMPTY_KEEP_ITEMS)
    } else {
        // toList stores a copy, not the caller's list.
        current.copy(
            items = items.toList(),
            itemsRevision = current.itemsRevision + 1,
            itemsRender = RenderMode.SUBMIT_RESPONSE,
        )
    }

/**
 * 排序响应的对账：latestItems 解析出的代码列表与 optimisticOrder 一致时，
 * 按 previousOrder 重排 latestItems；否则返回 null。
 */
internal fun reconcileOrder(
    latestItems: List<StockListItemBean>,
    optimisticOrder: List<String>,
    previousOrder: List<String>,
): List<StockListItemBean>? {
    // A null from extractSecCodes never equals optimisticOrder, so blank or duplicate codes also
    // reject the response.
    if (latestItems.extractSecCodes() != optimisticOrder) {
        return null
    }
    // Items whose code is missing from previousOrder are dropped.
    return reorderByCodes(latestItems, previousOrder)
}

private fun List<StockListItemBean>.extractSecCodes(): List<String>? {
    val codes = map { it.secCode.orEmpty() }
    // 存在空白代码或重复代码时返回 null。
    if (codes.any { it.isBlank() }) {
        return null
    }
    // Example: codes [A, B, A] give a 2-element set against size 3, so null.
    return if (codes.toSet().size == size) codes else null
}

/** 把 StockGroupListBean 转为 UI 用的 StockOptionGroup。 */
internal fun List<StockGroupListBean>.toAttentionGroups(): List<StockOptionGroup> = map {
    StockOptionGroup(
        id = it.groupId ?: 0,
        name = it.groupName ?: "",
        isAttention = it.isAttention ?: false,
    )
}

/** 取出各项的证券代码，空值记为空串。 */
internal fun List<StockListItemBean>.toSecCodes(): List<String> = map { it.secCode.orEmpty() }

/** The object form the view model calls, over the functions of this file. */
internal object StockListMapper {
    fun toAttentionGroups(groups: List<StockGroupListBean>): List<StockOptionGroup> = groups.toAttentionGroups()
    fun applyItemsResponse(current: StockListManageState, items: List<StockListItemBean>?): StockListManageState =
        app.stocklist.state.applyItemsResponse(current, items)
    fun parseSecCodes(list: List<StockListItemBean>): List<String>? = app.stocklist.state.parseSecCodes(list)
    fun toSecCodes(list: List<StockListItemBean>): List<String> = list.toSecCodes()
    /**
     * serverOrder is checked as the optimistic order and fallbackOrder sets the result order.
     */
    fun reconcileOrder(current: List<StockListItemBean>, serverOrder: List<String>, fallbackOrder: List<String>): List<StockListItemBean>? =
        app.stocklist.state.reconcileOrder(current, serverOrder, fallbackOrder)
}

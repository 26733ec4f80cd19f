/*
 * Converts a MarketOverviewSettingResp into MarketOverviewSettingBean items. Each item is marked
 * selected when its indexIc appears in the response's selected list.
 */
@file:JvmName("MarketOverviewSettingBeanKt")

package com.melretra.base.bean

import com.melretra.base.http.resp.MarketOverviewSettingItem
import com.melretra.base.http.resp.MarketOverviewSettingResp

fun MarketOverviewSettingItem.toBean(selectList: List<String>? = emptyList()): MarketOverviewSettingBean {
    // A null selectList leaves the bean unselected, and a null indexName becomes an empty string.
    return MarketOverviewSettingBean(indexName ?: "", indexIc, isDefault, selectList?.contains(indexIc) ?: false)
}

fun MarketOverviewSettingResp?.toBeans(): List<MarketOverviewSettingBean> {
    if (this == null) {
        return emptyList()
    }
    val items = this.items
    if (items.isNullOrEmpty()) {
        return emptyList()
    }
    return items.map {
        it.toBean(this.selected)
    }
}

/*
 * Serializable response with a list of market overview setting items and a list of selected
 * strings; each list is empty when its field is absent.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class MarketOverviewSettingResp(
    val items: List<MarketOverviewSettingItem>? = emptyList(),
    val selected: List<String>? = emptyList()
)

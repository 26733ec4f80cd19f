/*
 * Holds five HotBondItem lists and one HotNewsItem list for serialization.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

/**
 * Each list decodes to null when its key is missing.
 */
@Serializable
data class HotPanelData(
    val chanyeHotList: List<HotBondItem>? = null,
    val chengtouHotList: List<HotBondItem>? = null,
    val jinrongHotList: List<HotBondItem>? = null,
    val llbHotList: List<HotBondItem>? = null,
    val newsTopList: List<HotNewsItem>? = null,
    val rateHotList: List<HotBondItem>? = null,
)

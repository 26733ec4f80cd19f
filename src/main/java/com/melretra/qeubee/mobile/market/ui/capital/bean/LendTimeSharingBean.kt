/*
 * Serializable, read-only holder pairing a fund code and type with a list of LendLineData entries.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import com.melretra.qeubee.websocket.consumer.data.resp.LendLineData
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding skip absent keys; both the list and its elements may be null.
 */
@Serializable
data class LendTimeSharingBean(
    val fundCode: String? = null,
    val fundType: String? = null,
    val lineData: List<LendLineData?>? = null,
)

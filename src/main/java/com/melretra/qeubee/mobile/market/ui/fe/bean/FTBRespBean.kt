/*
 * Serializable response wrapper; the result list and each of its entries may be null.
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

import kotlinx.serialization.Serializable

@Serializable
data class FTBRespBean(
    val result: List<FTBItemBean?>? = null
)

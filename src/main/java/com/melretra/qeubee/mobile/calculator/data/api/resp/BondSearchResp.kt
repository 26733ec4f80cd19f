/*
 * Serializable search reply wrapping a list of bond search entries, null when absent.
 */
package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class BondSearchResp(
    var result: List<BondSearchItemResp>? = null
)

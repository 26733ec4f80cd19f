/*
 * Wraps a serializable three-level nested map of string keys to NcdQuoteMatrixItem, which defaults
 * to empty when absent.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class NcdQuoteMatrixResp(
    val matrix: Map<String, Map<String, Map<String, NcdQuoteMatrixItem>>> = emptyMap()
)

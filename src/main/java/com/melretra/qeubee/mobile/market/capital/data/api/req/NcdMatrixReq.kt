/*
 * Serialized body for the quote matrix POST: only userId is required, and term defaults to five
 * tenors from 1M to 1Y.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class NcdMatrixReq(
    val category: String = "all",
    val `yield`: String = "0",
    val isBank: Boolean = true,
    val isContainVolume: Boolean = false,
    val userId: String,
    val term: List<String> = DEFAULT_TERMS,
) {
    companion object {
        private val DEFAULT_TERMS = listOf("1M", "3M", "6M", "9M", "1Y")
    }
}

/*
 * One serializable bond search entry with key, code, name and listed market, each defaulting to
 * null.
 */
package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class BondSearchItemResp(
    var bondKey: String? = null,
    var bondCode: String? = null,
    var bondName: String? = null,
    var listedMarket: String? = null
)

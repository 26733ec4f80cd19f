/*
 * Serializable bond key, code and listed market; each field defaults to null when absent.
 */
package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class BondQueryResp(
    var bondKey: String? = null,
    var bondCode: String? = null,
    var listedMarket: String? = null
)

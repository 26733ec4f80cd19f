/*
 * Serializable contact holder; name, phone and qq all default to null when absent.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class NcdContactInfoResp(
    val name: String? = null,
    val phone: String? = null,
    val qq: String? = null,
)

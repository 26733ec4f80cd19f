/*
 * Serializable request pairing a security code with a list of group ids; either field may be null.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class SaveStockReq(val groupIdList: List<Int>?, val secCode: String?)

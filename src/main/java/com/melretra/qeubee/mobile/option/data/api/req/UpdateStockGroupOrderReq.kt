/*
 * Serializable request holding a non-null list of group ids, encoded as a JSON array in the list's
 * order.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class UpdateStockGroupOrderReq(val groupIdList: List<Int>)

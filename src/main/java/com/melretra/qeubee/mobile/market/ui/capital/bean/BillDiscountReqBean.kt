/*
 * Serializable request body pairing a required Condition with required PagingArgs.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class BillDiscountReqBean(val condition: Condition, val pagingArgs: PagingArgs)

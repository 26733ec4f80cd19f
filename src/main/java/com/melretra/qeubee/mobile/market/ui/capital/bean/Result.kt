/*
 * Wraps one optional close value for kotlinx.serialization, and an absent close key decodes as
 * null.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class Result(val close: BillReDiscountQuoteInfoClose? = null)

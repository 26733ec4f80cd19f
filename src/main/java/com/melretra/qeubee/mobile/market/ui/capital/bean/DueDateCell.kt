/*
 * Serializable, mutable holder for a date string and two nullable integers, all defaulting to
 * null.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class DueDateCell(var date: String? = null, var gap: Int? = null, var exchangeGap: Int? = null)

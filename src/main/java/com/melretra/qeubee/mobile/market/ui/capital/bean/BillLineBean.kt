/*
 * Serializable pair of optional RealTimeBean values, realTime and history, each defaulting to
 * null.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class BillLineBean(
    val realTime: RealTimeBean? = null,
    val history: RealTimeBean? = null,
)

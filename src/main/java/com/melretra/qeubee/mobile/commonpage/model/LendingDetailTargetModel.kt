/*
 * Serializable holder for five numeric readings; each defaults to NaN, so a field missing from
 * decoded input stays distinct from a real zero.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

@Serializable
data class LendingDetailTargetModel(
    val highest: Double = Double.NaN,
    val lowest: Double = Double.NaN,
    val lastDay: Double = Double.NaN,
    val now: Double = Double.NaN,
    val average: Double = Double.NaN
)

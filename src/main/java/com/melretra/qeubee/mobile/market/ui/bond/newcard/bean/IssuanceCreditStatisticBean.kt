/*
 * Serializable wrapper for a nullable list of statistics responses; as a plain class, it compares
 * by identity.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

@Serializable
class IssuanceCreditStatisticBean(
    val statisticsResponses: List<IssuanceCreditStatisticsResponses>? = null,
)

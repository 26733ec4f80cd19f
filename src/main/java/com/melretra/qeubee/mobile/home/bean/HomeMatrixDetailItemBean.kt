/*
 * A kotlinx.serialization value class of nullable fields, so a decoded object may have any of its
 * keys missing.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so an absent key decodes to null, except totDealNbr, which becomes
 * 0; an explicit null for totDealNbr still gives null.
 */
@Serializable
data class HomeMatrixDetailItemBean(
    val bondKey: String? = null,
    val bondTypeJunior: String? = null,
    val cdcValuation: Double? = null,
    val contributorName: String? = null,
    val couponRate: Double? = null,
    val dealTime: String? = null,
    val execId: String? = null,
    val lgbFndPpy: String? = null,
    val listedMarket: String? = null,
    val preClose: Double? = null,
    val remainingTermStr: String? = null,
    val secCodePar: String? = null,
    val shortName: String? = null,
    val tradeMethod: Int? = null,
    val yield: Double? = null,
    val yieldMinusCdcValuation: Double? = null,
    val yieldMinusPreClose: Double? = null,
    val totDealNbr: Int? = 0,
    val avgYld: Double? = null,
    val prevAvgYld: Double? = null,
    val highYld: Double? = null,
    val lowYld: Double? = null
)

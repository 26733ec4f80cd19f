/*
 * Holds one bond trading record with date, place, weighted yield and net price, valuations, clean
 * prices, duration, volume and deal count, decoded through kotlinx.serialization.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so input that omits any key still decodes.
 */
@Serializable
data class DealDay(
    val bondId: String? = null,
    val date: String? = null,
    val bondName: String? = null,
    val assessPer: Double? = null,
    val yieldWeighted: Double? = null,
    val place: String? = null,
    val netPriceWeighted: Double? = null,
    val valuationCDC: Double? = null,
    val valuationCSI: Double? = null,
    val cleanPriceCDC: Double? = null,
    val cleanPriceCSI: Double? = null,
    val modifiedDuration: String? = null,
    val totalDealVol: Double? = null,
    val dealCount : Double? = null
)

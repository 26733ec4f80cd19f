/*
 * Carries one dated history row of numeric figures and text fields, decoded from JSON with
 * kotlinx.serialization.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode without error.
 */
@Serializable
data class TorteMexCdcHistoryBean(
    val date: String? = null,
    val tenor: String? = null,
    val valCleanPrice: Double? = null,
    val valYield: Double? = null,
    val modifiedDuration: Double? = null,
    val convexity: Double? = null,
    val basisPointValue: Double? = null,
    val accruedInterest: Double? = null,
    val dirtyPrice: Double? = null,
    val option: String? = null
)

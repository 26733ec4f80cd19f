/*
 * Holds one bond's market activity data for kotlinx.serialization. Every field defaults to null,
 * so keys missing from the input decode as null instead of failing.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * Rates, counts and prices are kept as strings, so any numeric use must parse them. Entries inside
 * pointList may also be null.
 */
@Serializable
data class ActiveBean(
    val bondKey: String? = null,
    val bondCode: String? = null,
    val bondName: String? = null,
    val remaintTime: String? = null,
    val dealCount: String? = null,
    val recentDealProfit: String? = null,
    val averageProfit: String? = null,
    val lastAverageProfit: String? = null,
    val highestRate: String? = null,
    val lowestRate: String? = null,
    val listedMarket: String? = null,
    val pointList: List<PointBean?>? = null,
    val cdcValuation: String? = null,
    val couponRateCurrent: String? = null,
    val lastClosePrice: String? = null
)

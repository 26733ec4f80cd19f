/*
 * Carries one bond row whose fields may each be null; as a data class, two rows with equal fields
 * compare equal.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

data class ElroLioItem(
    val bondKey: String?,
    val listedMarket: String?,
    val bondName: String?,
    val residualMaturity: String?,
    val tradeYield: Double?,
    val change: Double?,
    val tradeFlag: String?,
    val bondCode: String?
)

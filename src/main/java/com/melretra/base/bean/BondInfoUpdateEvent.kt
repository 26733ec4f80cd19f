/*
 * An immutable payload of a bond's codes, name, market and activity id.
 */
package com.melretra.base.bean

data class BondInfoUpdateEvent(
    val bondCode: String,
    val bondKey: String,
    val bondName: String,
    val listedMarket: String,
    val issuerCode: String,
    val activityId: String
)

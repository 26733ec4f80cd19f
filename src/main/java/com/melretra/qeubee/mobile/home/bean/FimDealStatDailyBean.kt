/*
 * Holds one serializable record of optional text and numeric fields, all defaulting to null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

/**
 * Each property has a null default, so decoding input that lacks a key leaves it null instead of
 * failing.
 */
@Serializable
data class FimDealStatDailyBean(
    var secCodePar:String?=null,
    var shortName:String?=null,
    var cdcValuation:Double?=null,
    val remainingTermStr:String?=null,
    var preClose:Double?=null,
    var yield:Double?=null,
    var bondKey:String?=null,
    var listedMarket:String?=null,
    var bp:Double?=null,
)

/*
 * Holds one quote record for a bond, with paired bid and offer sides carrying prices, volumes,
 * flags, comments, settlement speeds, rebates, institutions and exception markers, plus valuation
 * fields and fields pairing a side with a valuation. Many figures appear twice, as a String and as
 * a Double whose name ends in Value. The class does no conversion between the two, so each holds
 * whatever the sender supplied. It has only vals and is a data class, so instances are immutable
 * and compare by every field.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so kotlinx.serialization decoding accepts a
 * message that omits any field or sends explicit nulls.
 */
@Serializable
data class BrokerBboBean(
    val bondKey: String? = null,
    val listedMarket: String? = null,
    val brokerId: String? = null,
    val bondCode: String? = null,
    val shortName: String? = null,
    val latestTransaction: String? = null,
    val bidVolume: String? = null,
    val bid: String? = null,
    val bidBarginFlag: Int? = null,
    val ofr: String? = null,
    val ofrVolume: String? = null,
    val ofrBarginFlag: Int? = null,
    val cdcValuation: String? = null,
    val cdcValType: String? = null,
    val csiValuation: String? = null,
    val bidSubCdc: String? = null,
    val cdcSubOfr: String? = null,
    val bidSubCsi: String? = null,
    val csiSubOfr: String? = null,
    val updateTime: String? = null,
    val duration: String? = null,
    val bidPriceComment: String? = null,
    val ofrPriceComment: String? = null,
    val bidStlmtSpeed: String? = null,
    val ofrStlmtSpeed: String? = null,
    val latestTransactionValue: Double? = null,
    val bidVolumeValue: Double? = null,
    val ofrVolumeValue: Double? = null,
    val bidValue: Double? = null,
    val ofrValue: Double? = null,
    val cdcValuationValue: Double? = null,
    val csiValuationValue: Double? = null,
    val bidSubCdcValue: Double? = null,
    val bidSubCsiValue: Double? = null,
    val cdcSubOfrValue: Double? = null,
    val csiSubOfrValue: Double? = null,
    val updateDateTime: String? = null,
    val createDateTime: String? = null,
    val bidIsExercise: Int? = null,
    val ofrIsExercise: Int? = null,
    val bidCleanPrice: Double? = null,
    val ofrCleanPrice: Double? = null,
    val bidYtm: Double? = null,
    val ofrYtm: Double? = null,
    val bidRebate: String? = null,
    val ofrRebate: String? = null,
    val businessCode: String? = null,
    val shortNameE: String? = null,
    val bidInstitutions: String? = null,
    val ofrInstitutions: String? = null,
    val bidException: Boolean? = null,
    val ofrException: Boolean? = null,
    val dealType: String? = null
)

/*
 * Holds one best bid and offer quote for a bond from a websocket consumer as a plain serializable
 * record with no logic of its own. Every property is nullable and defaults to null, so a message
 * may carry any subset of fields. Many quantities appear twice, once as a String and once as a
 * numeric property with a Value suffix (for example bid and bidValue), and sort-oriented variants
 * such as bidVolumeSortValue sit beside them. The code keeps no link between these pairs, so
 * readers must choose which form to use and cannot assume the two agree.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer from this annotation. Because every
 * constructor parameter has a null default, a payload missing any key still decodes, and that
 * field comes back null instead of raising an error. With Json's default settings, encoding leaves
 * out properties still equal to their null default.
 */
@Serializable
data class BrokerBboBestBean(
    val bondKey: String? = null,
    val listedMarket: String? = null,
    val brokerId: String? = null,
    val remaintTime: String? = null,
    val bondCode: String? = null,
    val shortName: String? = null,
    val latestTransaction: String? = null,
    val bidVolume: String? = null,
    val bid: String? = null,
    val bidBarginFlag: Int? = null,
    val ofr: String? = null,
    val cdcValuation: String? = null,
    val csiValuation: String? = null,
    val issuerBondRating: String? = null,
    val expection: String? = null,
    val ratingInstitutionName: String? = null,
    val bidSubCdc: String? = null,
    val cdcSubOfr: String? = null,
    val bidSubCsi: String? = null,
    val csiSubOfr: String? = null,
    val brokerName: String? = null,
    val updateTime: String? = null,
    val duration: String? = null,
    val ofrBarginFlag: Int? = null,
    val ofrVolume: String? = null,
    val ofrPriceComment: String? = null,
    val bidPriceComment: String? = null,
    val remaintTimeValue: Double? = null,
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
    val pinyinFull: String? = null,
    val ratingInstitutionPinyin: String? = null,
    val expectionValue: String? = null,
    val bidVolumeSortValue: Double? = null,
    val ofrVolumeSortValue: Double? = null,
    val expectionSortValue: Int? = null,
    val ofrQuoteIds: String? = null,
    val bidQuoteIds: String? = null,
    val bidRelationFlag: Int? = null,
    val ofrRelationFlag: Int? = null,
    /** Remaining days */
    val restSymbolDays: Int? = null,
    /** Bid clean price */
    val bidCleanPrice: Double? = null,
    /** Ask clean price */
    val ofrCleanPrice: Double? = null,
    /** Bid yield to maturity */
    val bidYtm: Double? = null,
    /** Ask yield to maturity */
    val ofrYtm: Double? = null,
    /** Remaining days on the exchange */
    val restSymbolDaysExchange: Int? = null,
    /** Bid institution tags */
    val bidInstitutions: String? = null,
    /** Ask institution tags */
    val ofrInstitutions: String? = null,
    /** Bid exception */
    val bidException: Boolean? = null,
    /** Ask exception */
    val ofrException: Boolean? = null,
)

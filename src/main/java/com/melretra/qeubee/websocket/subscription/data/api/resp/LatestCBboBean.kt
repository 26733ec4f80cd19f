/*
 * Holds one bond quote record as an immutable value that kotlinx.serialization can encode and
 * decode. Every field is nullable and defaults to null, so a record may carry any subset of them.
 * Many quote facts appear twice: as a String for display (bid, ofrVolume, cdcValuation) and as a
 * typed Double with a Value suffix (bidValue, ofrVolumeValue, cdcValuationValue). Some also have a
 * SortValue String. Fields come in matching bid and ofr pairs, so code that reads one side usually
 * reads the other. No methods are declared; equality, hashing and copy come from the data class.
 */
package com.melretra.qeubee.websocket.subscription.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class LatestCBboBean (
    val bondKey                : String?=null,
    val listedMarket           : String?=null,
    val brokerId               : String?=null,
    val remaintTime            : String?=null,
    val bondCode               : String?=null,
    val shortName              : String?=null,
    val latestTransaction      : String?=null,
    val bidVolume              : String?=null,
    val bid                    : String?=null,
    val bidBarginFlag          : Int?   =null,
    val ofr                    : String?=null,
    val ofrVolume              : String?=null,
    val ofrBarginFlag          : Int?   =null,
    val cdcValuation           : String?=null,
    val csiValuation           : String?=null,
    val issuerBondRating       : String?=null,
    val expection              : String?=null,
    val ratingInstitutionName  : String? = null,
    val bidSubCdc              : String? = null,
    val cdcSubOfr              : String? = null,
    val bidSubCsi              : String? = null,
    val csiSubOfr              : String? = null,
    val brokerName             : String? = null,
    val updateTime             : String? = null, //最近更新时间
    val duration               : String? = null, //剩余期限
    val bidPriceComment        : String? = null, //买价备注
    val ofrPriceComment        : String? = null, //卖价备注
    val remaintTimeValue       : String? = null,
    val latestTransactionValue : String? = null,
    val bidVolumeValue         : Double?  = null,
    val ofrVolumeValue         : Double?  = null,
    val bidValue               : Double?  = null,
    val ofrValue               : Double?  = null,
    val cdcValuationValue      : Double?  = null,
    val csiValuationValue      : Double?  = null,
    val bidSubCdcValue         : Double?  = null,
    val bidSubCsiValue         : Double?  = null,
    val cdcSubOfrValue         : Double?  = null,
    val csiSubOfrValue         : Double?  = null,
    val updateDateTime         : String? = null,
    val createDateTime         : String?= null,
    val pinyinFull             : String?= null, //简称拼音
    val ratingInstitutionPinyin: String?= null,
    val expectionValue         : String?= null,
    val bidVolumeSortValue     : String?= null,
    val ofrVolumeSortValue     : String?= null,
    val expectionSortValue     : String?= null,
    val ofrQuoteIds            : String?= null,
    val bidQuoteIds            : String?= null,
    val bidRelationFlag        : String?= null,
    val ofrRelationFlag        : String?= null,
    val restSymbolDays         : String?= null, //剩余期限
    val bidIsExercise          : String?= null, //买方行权
    val ofrIsExercise          : String?= null, //卖方行权
    val bidCleanPrice          : Double?= null, //买方净价
    val ofrCleanPrice          : Double?= null, //卖方净价
    val bidYtm                 : Double?= null, //买方收益率
    val ofrYtm                 : Double?= null, //卖方收益率
    val bidRebate              : String?= null, //买方返点
    val ofrRebate              : String?= null, //卖方返点
    val restSymbolDaysExchange : String?= null, //缩写后的剩余期限
    val bidInstitutions        : String?= null,
    val ofrInstitutions        : String?= null,
)

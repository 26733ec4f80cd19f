package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * CFETS 债券报价数据
 */
@Serializable
data class CFETSBboBean(
    val bondKey: String? = null,
    val listedMarket: String? = null,
    val brokerId: String? = null,
    val bondCode: String? = null,
    val shortName: String? = null,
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
    val bidInstitutions: String? = null,
    val ofrInstitutions: String? = null,
    val latestTransaction: String? = null,
    val latestTransactionValue: Double? = null,
    val bidException: Boolean? = null,
    val ofrException: Boolean? = null,
    val dealType: String? = null
)

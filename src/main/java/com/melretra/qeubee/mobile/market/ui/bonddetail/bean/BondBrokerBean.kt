package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * 经纪商
 */
@Serializable
data class BondBrokerBean(
    val brokerId: String? = null,
    val bidVolume: String? = null,
    val bid: String? = null,
    val ofr: String? = null,
    val ofrVolume: String? = null,
    val bidVolumeValue: Double? = null,
    val bidValue: Double? = null,
    val ofrVolumeValue: Double? = null,
    val ofrValue: Double? = null,
    val bidBarginFlag:Int? = null,
    val ofrBarginFlag:Int? = null,
    val bidPriceComment: String? = null,
    val ofrPriceComment: String? = null,
    val bidYtm:String? = null,
    val ofrYtm:String? = null,
    val updateTime: String? = null,
    val updateDateTime: String? = null,
    val latestTransaction: String? = null,
    val latestTransactionValue: Double? = null,
    val bidInstitutions:String? = null,
    val ofrInstitutions:String? = null,
    val bidCleanPrice:Double? = null,
    val ofrCleanPrice:Double? = null,
    val bidStlmtSpeed:String? = null,
    val ofrStlmtSpeed:String? = null,


    var bidException:Boolean? = null,
    var ofrException:Boolean? = null,
    var brokerName: String? = null,
    var cfets: Boolean? = false,
    var expand:Boolean = false,
    var isBest:Boolean = false,
    var isExtra:Boolean = false
)

/*
 * Holds one bond's fields for a card as a kotlinx.serialization data class. Every property is
 * nullable and defaults to null, so input that leaves out any key still decodes, and callers must
 * handle null for each value. Only collection is declared var, so it alone can be reassigned on an
 * existing instance; the others change only through copy.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

/**
 * Because every constructor parameter has a default, the generated serializer treats each key as
 * optional. The property names are the serial keys, so renaming one changes the expected input.
 * Date-like values are Long in some fields and String in others, so each one must be read with its
 * own type.
 */
@Serializable
data class BondData(
    val bondKey: String? = null,
    val bondId:String?=null,
    val shortName: String? = null,
    val maturity: String? = null,
    val auctionType: String? = null,
    val bondType:String?=null,
    val listedMarket:String?=null,
    val auctionTime: String? = null,
    val paymentDate: Long? = null,
    val listedDate: Long? = null,
    val interestStartDate: Long? = null,
    val plannedAmount: Double? = null,
    val weightedAverageIr: Double? = null,
    val marginalIr: Double? = null,
    val fullMultiple: Double? = null,
    val marginalMultiple: Double? = null,
    val commissionRate: Double? = null,
    val predictMedian: Double? = null,
    val hasTender: Int? = null,
    val date:String?=null,
    val payDate:Long?=null,
    val bidLimitBottom: Double? = null,
    val bidLimitTop:Double?=null,
    val issuerName:String?=null,
    val issuerRating:String?=null,
    val maturityTermP:String?=null,
    val bondCodePar:String?=null,

    val bondRating:String?=null,
    val issueStartDate:String?=null,
    val issueEndDate:String?=null,
    val plannedIssueAmount:String?=null,
    val actualIssueAmount:String?=null,
    val couponRateSpread:Double?=null,
    val bookRunner:String?=null,
    val waTenderRate:Double?=null,
    val cutTime:String?=null,
    val rateIssueEnum:String?=null,
    val marginStatus:Boolean?=null,
    val assetStatus:String?=null,

    val newPrice:Double?=null,
    var collection: Boolean? = null,
    val labels: List<String>? = null,
    val similarShortName: String? = null,
    val similarMaturityTerm: String? = null,
    val similarCdcValYield:Double? = null,
    val predictMidValue: Double? = null,
    val showEntCor: String? = null,
    val fundProperty: String? = null,
    val tenderingSystem: String? = null,
    val term: String? = null,
    val issueAmount: Double? = null,
    val modifiedDuration: Double? = null,
    val mgTenderRate: Double? = null,
    val marginalRatio: Double? = null,
    val tenderAddition:Int?=null,
    val auctionCap:Double?=null,
    val auctionFlr:Double?=null,
    val predictStatus: String? = null,
    val issueSpread: Double? = null,
    val fileStatus: Boolean? = null,
    val remind: String? = null,
    val receiveTime: String? = null
)

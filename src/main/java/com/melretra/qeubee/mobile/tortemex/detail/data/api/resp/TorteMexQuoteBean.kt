/*
 * Holds one market quote for a security, decoded with kotlinx.serialization; every field is
 * nullable and defaults to null, so keys missing from the payload still decode.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.Serializable

/**
 * Yields and prices come as strings, while changeBp, spread and tradePrcNetChg are doubles, so
 * only those three can be used in arithmetic without parsing.
 */
@Serializable
data class TorteMexQuoteBean(
    val isinCode: String?=null,
    val bidAndOfrYield: String?=null, //双边收益率
    val bidAndOfrPrice: String?=null, //双边价格
    val time:String?=null, //时间
    val marketDateTime:String?=null, //时间
    val midPrc: String?=null, //中间价
    val changeBp: Double?=null, //中间价修正
    val spread: Double?=null,
    val tradePrcNetChg: Double?=null, //涨跌幅
    val contributorId:String?=null,
)

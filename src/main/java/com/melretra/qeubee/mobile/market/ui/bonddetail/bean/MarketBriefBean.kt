/*
 * Holds a bond's brief market summary, keeping ratings, coupon and remaining term as raw strings
 * and holiday info as integers.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode as null instead of failing.
 */
@Serializable
data class MarketBriefBean(
    val bondType: String? = null,//券种
    val bondRating: String? = null,//债项评级
    val issuerRating: String? = null,//主体评级
    val couponRate: String? = null,//票面利率
    val remaintTime: String? = null,//剩余年限
    val holidayInfoCIB: Int? = null,//银行间市场当前节假日信息
    val holidayInfoSSE: Int? = null,//交易所当前节假日信息
)

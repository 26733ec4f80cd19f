/*
 * Holds one serializable record of paired bid and offer fields (price, count, net price, exception
 * flag, comment, settlement speed) plus shared metadata such as broker, time and trade id.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * Every parameter has a default, so keys missing from the input decode to null, or to false for
 * isExpand. isExpand is the only var and can be changed after decoding.
 */
@Serializable
data class TodayDealItem (
    val type: String? = null,
    val bidPrice: String? = null,
    val bidCount: String?  = null,
    val ofrPrice: String? = null,
    val ofrCount: String?  = null,
    val bp: String? = null,
    val brokerId: String? = null,
    val time: String? = null,
    val keys: String? = null,
    val sourceIds: String? = null,
    val tradeId: String? = null,
    val stlmtSpeed2: String? = null,
    val stlmtSpeed3: String? = null,
    val bidException: Boolean? = null,
    val ofrException: Boolean? = null,
    val bidNetPrice: String? = null,
    val ofrNetPrice: String? = null,
    val version: Int? = null,
    val empty: Boolean? = null,          // 空
    var isExpand:Boolean = false,
    val bidPriceComment: String? = null,//买入留言
    val ofrPriceComment: String? = null,//卖出留言
    val bidStlmtSpeed: String? = null,
    val ofrStlmtSpeed: String? = null,
)

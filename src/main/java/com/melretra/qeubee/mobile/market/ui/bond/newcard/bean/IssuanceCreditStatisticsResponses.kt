/*
 * Serializable record of nullable bond quote fields plus a mutable point list.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import com.melretra.base.http.resp.PointList
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization can decode JSON that lacks any key;
 * the var fields and list stay editable after decoding.
 */
@Serializable
data class IssuanceCreditStatisticsResponses(
    val size: Double? = null,
    val scale: Double? = null,
    val xindex: String? = null,
    var bondName: String? = null,
    var bondCode: String? = null,
    var bondkey: String? = null,
    var changeBP: String? = null,
    var dealPrice: String? = null,
    var listedMarket: String? = null,
    var pointList: MutableList<PointList>? =null,
)

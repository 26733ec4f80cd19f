/*
 * Serializable request of list filters (date, institution types, markets, ratings, terms) with
 * tender-cut, subscription and user fields; every field has a default.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

/**
 * Unless the Json instance sets encodeDefaults, fields left at their defaults are omitted when
 * encoded.
 */
@Serializable
data class IssuanceCreditListReq(
    val date: String? = null,
    val institutionTypes: List<String> = emptyList(),
    val listedMarkets: List<String> = emptyList(),
    val ratings: List<String> = emptyList(),
    val terms: List<String> = emptyList(),
    val tenderCut: Boolean? = false, //是否截标;true为截标,false为未截标
    val subscribed: Boolean? = false, //是否已订阅,默认false
    val userId: String? = null, //用户id
)

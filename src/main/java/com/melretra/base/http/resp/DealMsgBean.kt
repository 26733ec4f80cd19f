/*
 * Carries one deal message as plain nullable values for kotlinx.serialization.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding still succeeds when a key is absent.
 */
@Serializable
data class DealMsgBean(
    val bondName: String? = null,
    val bondCode: String? = null,
    val bondkey: String? = null,
    val changeBP: String? = null,
    val dealPrice: String? = null,
    val listedMarket: String? = null,
    val pointList: List<PointList>? = null,
    val title: String? = null
)

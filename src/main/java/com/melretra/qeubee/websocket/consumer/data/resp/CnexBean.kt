/*
 * Carries mood index readings with their trade date, time and type as one serializable record.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so absent keys decode as null.
 */
@Serializable
data class CnexBean(
    val updateTime: String? = null,
    val tradeDate: String? = null,
    val tradeTime: String? = null,
    val moodIndexAllAll: Double? = null,
    val moodIndexAllSmb: Double? = null,
    val moodIndexAllNb: Double? = null,
    val type: String? = null,
    val pointType: Double? = null,
    val moodIndexAllLb: Double? = null,
)

/*
 * Serializable model of a websocket push message that pairs a code, push type and subcategory with
 * an optional bill-line payload.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the JSON decode as null instead of
 * failing.
 */
@Serializable
data class BillLineSocketBean(
    val subCategory:String? = null,
    val code:Int? = null,
    val data: BillLineSocketData? = null,
    val pushType:String? = null
)

/*
 * Serializable entry of four optional strings and an optional Double quoteVal; any field missing
 * from the input decodes as null.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class StateBean(
    val dateTime: String? = null,
    val term: String? = null,
    val termName: String? = null,
    val institution: String? = null,
    val quoteVal: Double? = null
)

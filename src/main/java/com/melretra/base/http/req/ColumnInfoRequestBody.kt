/*
 * Serializable body of two string lists and a rate string; none has a default, so decoding
 * requires all three.
 */
package com.melretra.base.http.req

import kotlinx.serialization.Serializable

@Serializable
data class ColumnInfoRequestBody(val interestRates: List<String>, val analysis: List<String>, val rate: String)

/*
 * Serializable value with a date string; both default when missing from input.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class ValueDetail(
    val value: Double = 0.0,
    val date: String = ""
)

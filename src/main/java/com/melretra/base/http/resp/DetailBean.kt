/*
 * Holds one quote record with its date, term, institution, quoted value, changes and upper and
 * lower bounds.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the input decode to null instead of
 * failing.
 */
@Serializable
data class DetailBean(
    val dateTime: String? = null,
    val term: String? = null,
    val termName: String? = null,
    val institution: String? = null,
    val quoteVal: Double? = null,
    val change: Double? = null,
    val dayChange: Double? = null,
    val upperBound: Double?= null,
    val lowerBound: Double?= null
)

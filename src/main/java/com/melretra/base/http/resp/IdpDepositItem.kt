/*
 * Holds one institution's deposit entry decoded by kotlinx.serialization; every field is nullable
 * with a null default, so keys missing from the input still decode.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

/**
 * Term fields are strings for one day to twelve months; bps values are nullable, so a key may be
 * present with null.
 */
@Serializable
data class IdpDepositItem(
    val id: Int? = null,
    val institutionCode: String? = null,
    val institutionName: String? = null,
    val term1d: String? = null,
    val term7d: String? = null,
    val term14d: String? = null,
    val term1m: String? = null,
    val term2m: String? = null,
    val term3m: String? = null,
    val term4m: String? = null,
    val term5m: String? = null,
    val term6m: String? = null,
    val term7m: String? = null,
    val term8m: String? = null,
    val term9m: String? = null,
    val term10m: String? = null,
    val term11m: String? = null,
    val term12m: String? = null,
    val comment: String? = null,
    val bps: Map<String, String?>? = null
)

/*
 * Carries one institution's id, code, name, comment and a nullable string for each term from one
 * day to twelve months, plus non-null insType, terms and tag that must be given at construction
 * and can be reassigned.
 */
package com.melretra.base.http.resp

/**
 * Generated equals, hashCode and copy cover every field, including the mutable ones, so
 * reassigning insType, terms or tag changes equality.
 */
data class IdpItemBean(
    val id: Int?,
    val institutionCode: String?,
    val institutionName: String?,
    val term1d: String?,
    val term7d: String?,
    val term14d: String?,
    val term1m: String?,
    val term2m: String?,
    val term3m: String?,
    val term4m: String?,
    val term5m: String?,
    val term6m: String?,
    val term7m: String?,
    val term8m: String?,
    val term9m: String?,
    val term10m: String?,
    val term11m: String?,
    val term12m: String?,
    val comment: String?,
    var insType: String,
    var terms: List<String>,
    var tag: Boolean,
)

/*
 * Serializable record of one market rate entry, with every field an optional string.
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

import kotlinx.serialization.Serializable

/**
 * All properties default to null, so absent keys still decode; the four var fields can be
 * reassigned afterwards.
 */
@Serializable
data class ARRBean(
    val marketDataTime: String? = null,
    val currency: String? = null,
    var securityTerm: String? = null,
    var irate: String? = null,
    var crate: String? = null,
    var drate: String? = null,
    val rate: String? = null,
    val date: String? = null,
    val changeValue: String? = null
)

/*
 * Groups curve series with a type string; because every field defaults to null, keys missing from
 * the JSON decode as null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class MimeVoCurveResp(
    val chartData: List<MimeVoCurveLine>? = null,

    val type: String? = null
)

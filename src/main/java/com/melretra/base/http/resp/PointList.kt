/*
 * Serializable pair of nullable string values x and y, each null when absent from the input.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class PointList(
    val x: String? = null,
    val y: String? = null,
)

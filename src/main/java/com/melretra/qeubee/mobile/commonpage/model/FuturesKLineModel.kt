/*
 * Serializable wrapper for K-line points; a missing lineData field decodes to an empty list.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

@Serializable
data class FuturesKLineModel(
    val lineData: List<FutureKLineData> = emptyList()
)

/*
 * Serializable id and title, each decoding to an empty string when absent.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoHotBreakingModel(
    val id: String = "",
    val title: String = "",
)

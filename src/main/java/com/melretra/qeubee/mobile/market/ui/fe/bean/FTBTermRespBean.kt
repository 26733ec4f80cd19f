/*
 * Serializable response holding a nullable list of nullable strings, null by default.
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

import kotlinx.serialization.Serializable

@Serializable
data class FTBTermRespBean(
    val result: List<String?>? = null,
)

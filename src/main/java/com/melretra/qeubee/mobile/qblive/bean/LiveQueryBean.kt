/*
 * Serializable holder for a nullable list whose LiveHotBean entries may themselves be null.
 */
package com.melretra.qeubee.mobile.qblive.bean

import kotlinx.serialization.Serializable

@Serializable
data class LiveQueryBean(
    val liveInfos: List<LiveHotBean?>? = null
)

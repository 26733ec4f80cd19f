/*
 * Serializable wrapper around one collected live item, which is null when absent.
 */
package com.melretra.qeubee.mobile.qblive.bean

import kotlinx.serialization.Serializable

@Serializable
data class LiveCollectionBean(
    val liveInfoVo: LiveHotBean? = null
)

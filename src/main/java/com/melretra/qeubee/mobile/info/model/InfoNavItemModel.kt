/*
 * Serializable tab setup holding a default tab string and a tab list, both empty when absent from
 * input.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoNavItemModel(val defaultTab: String = "", val tabs: List<InfoNavItemTab> = emptyList())

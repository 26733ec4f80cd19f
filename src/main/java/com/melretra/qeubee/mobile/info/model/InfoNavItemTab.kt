/*
 * Serializable tab entry made of four string fields, each defaulting to empty when missing from
 * decoded input.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoNavItemTab(val key: String = "", val title: String = "", val type: String = "", val pointCode: String = "")

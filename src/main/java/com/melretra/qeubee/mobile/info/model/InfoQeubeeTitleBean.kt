/*
 * Serializable id and name pair; missing fields decode as empty strings.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoQeubeeTitleBean(
    val id: String = "",
    val name: String = "",
)

/*
 * Serializable record of category, subcategory and content strings; each one decodes to an empty
 * string when it is absent.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class JrScreenSocketBean(
    val category: String = "",
    val content: String = "",
    val subcategory: String = ""
)

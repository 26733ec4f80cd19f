/*
 * Serializable start and end strings; an omitted field decodes as an empty string.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class TradeRange(val start: String = "", val end: String = "")

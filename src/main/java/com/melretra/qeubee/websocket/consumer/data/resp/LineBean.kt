/*
 * Serializable x, y and ts strings; absent keys decode as null.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class LineBean(val x: String? = null, val y: String? = null, val ts: String? = null)

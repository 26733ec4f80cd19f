/*
 * Pairs CNEXDivergenceDataBean data with a Long timestamp; neither field has a default, so
 * decoding fails if either key is missing.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class CNEXDivergenceContentBean(val
                              data: CNEXDivergenceDataBean,
                              val timeStamp: Long)

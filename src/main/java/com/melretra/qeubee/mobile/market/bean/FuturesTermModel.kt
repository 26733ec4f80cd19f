/*
 * A JSON-decodable quote record whose values are all strings; @Stable tells Compose that instances
 * are stable.
 */
package com.melretra.qeubee.mobile.market.bean

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON that lacks a key still decodes. The JSON keys "in" and "out"
 * map to priceIn and priceOut, and only ctd accepts null.
 */
@Serializable
@Stable
data class FuturesTermModel(val realTimePrice: String = "",
                            @SerialName("in")
                            val priceIn: String = "",
                            val udValue: String = "",
                            val isMain: String = "",
                            val futuresKey: String = "",
                            val futuresTerm: String = "",
                            val udbp: String = "",
                            val futuresCode: String = "",
                            @SerialName("out")
                            val priceOut: String = "",
                            val ctd: String? = "")

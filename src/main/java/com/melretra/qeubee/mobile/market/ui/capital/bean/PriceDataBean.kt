/*
 * Holds price series keyed by term. Both kotlinx.serialization and Gson read them under the same
 * JSON keys, "6M" through "1M" plus "托收".
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list, and each item in it, may be null, and a key missing from the JSON leaves its list
 * null.
 */
@Serializable
data class PriceDataBean(
    @SerialName("6M") @SerializedName("6M") val m6: List<PriceItemBean?>? = null,
    @SerialName("5M") @SerializedName("5M") val m5: List<PriceItemBean?>? = null,
    @SerialName("4M") @SerializedName("4M") val m4: List<PriceItemBean?>? = null,
    @SerialName("3M") @SerializedName("3M") val m3: List<PriceItemBean?>? = null,
    @SerialName("2M") @SerializedName("2M") val m2: List<PriceItemBean?>? = null,
    @SerialName("1M") @SerializedName("1M") val m1: List<PriceItemBean?>? = null,
    @SerialName("托收") @SerializedName("托收") val m0: List<PriceItemBean?>? = null
)

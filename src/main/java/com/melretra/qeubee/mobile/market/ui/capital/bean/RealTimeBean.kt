/*
 * Holds a real-time response of seven nullable lists keyed "6M" to "0M", mapped identically for
 * Gson and kotlinx.serialization by the paired name annotations.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RealTimeBean(
    @SerializedName("6M") @SerialName("6M") var m6: MutableList<RealTimeItemBean?>? = null,
    @SerializedName("5M") @SerialName("5M") var m5: MutableList<RealTimeItemBean?>? = null,
    @SerializedName("4M") @SerialName("4M") var m4: MutableList<RealTimeItemBean?>? = null,
    @SerializedName("3M") @SerialName("3M") var m3: MutableList<RealTimeItemBean?>? = null,
    @SerializedName("2M") @SerialName("2M") var m2: MutableList<RealTimeItemBean?>? = null,
    @SerializedName("1M") @SerialName("1M") var m1: MutableList<RealTimeItemBean?>? = null,
    @SerializedName("0M") @SerialName("0M") var m0: MutableList<RealTimeItemBean?>? = null
) {
    /**
     * True only when all seven lists are null; a present but empty list such as "0M": [] makes it
     * false.
     */
    fun isEmptyObject() = m6 == null && m5 == null && m4 == null && m3 == null && m2 == null && m1 == null && m0 == null
}

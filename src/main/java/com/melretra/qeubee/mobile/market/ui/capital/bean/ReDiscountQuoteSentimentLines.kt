/*
 * Holds six per-term lists of term data beans, read from JSON keys "1M" to "6M" under both Gson
 * and kotlinx.serialization; any key absent from the input leaves its list null, and two checks
 * test the lists for emptiness in different ways.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Description:转贴现报价情绪指数lines节点数据bean
 */
@Serializable
data class ReDiscountQuoteSentimentLines(
    @SerializedName("1M")
    @SerialName("1M") val m1: List<ReDiscountQuoteSentimentTermDataBean>? = null,
    @SerializedName("2M")
    @SerialName("2M") val m2: List<ReDiscountQuoteSentimentTermDataBean>? = null,
    @SerializedName("3M")
    @SerialName("3M") val m3: List<ReDiscountQuoteSentimentTermDataBean>? = null,
    @SerializedName("4M")
    @SerialName("4M") val m4: List<ReDiscountQuoteSentimentTermDataBean>? = null,
    @SerializedName("5M")
    @SerialName("5M") val m5: List<ReDiscountQuoteSentimentTermDataBean>? = null,
    @SerializedName("6M")
    @SerialName("6M") val m6: List<ReDiscountQuoteSentimentTermDataBean>? = null
) {
    /**
     * 数据是否为空
     */
    fun isDataEmpty(): Boolean {
        // True only when all six lists are null or empty, so one non-empty term (such as m1 = [x]
        // with the rest null) gives false.
        return m6.isNullOrEmpty() && m5.isNullOrEmpty() && m4.isNullOrEmpty() && m3.isNullOrEmpty() && m2.isNullOrEmpty() && m1.isNullOrEmpty()
    }

    /**
     * 是否为空对象
     */
    fun isEmptyObject(): Boolean {
        // True when any single list is null, even if others hold data: m1 = [x] with the rest null
        // gives true, while six empty lists give false.
        return m6 == null || m5 == null || m4 == null || m3 == null || m2 == null || m1 == null
    }
}

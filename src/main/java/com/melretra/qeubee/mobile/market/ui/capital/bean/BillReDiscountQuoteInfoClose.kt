/*
 * Maps a JSON object keyed "0M" through "6M" onto seven nullable
 * BillReDiscountQuoteInfoTermDataBean fields named m0 to m6, using kotlinx.serialization.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an absent key decodes to null instead of failing; whether extra
 * keys are accepted depends on the Json instance used.
 */
@Serializable
data class BillReDiscountQuoteInfoClose(
    @SerialName("0M")
    val m0: BillReDiscountQuoteInfoTermDataBean? = null,
    @SerialName("1M")
    val m1: BillReDiscountQuoteInfoTermDataBean? = null,
    @SerialName("2M")
    val m2: BillReDiscountQuoteInfoTermDataBean? = null,
    @SerialName("3M")
    val m3: BillReDiscountQuoteInfoTermDataBean? = null,
    @SerialName("4M")
    val m4: BillReDiscountQuoteInfoTermDataBean? = null,
    @SerialName("5M")
    val m5: BillReDiscountQuoteInfoTermDataBean? = null,
    @SerialName("6M")
    val m6: BillReDiscountQuoteInfoTermDataBean? = null
)

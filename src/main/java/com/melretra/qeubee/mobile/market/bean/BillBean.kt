/*
 * Serializes four Month slots under the keys "1" to "4"; mergeQuote picks one by acpBankType, and
 * unset slots stay null.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillBean(
    @SerialName("1")
    var one: Month? = null,
    @SerialName("2")
    var two: Month? = null,
    @SerialName("3")
    var three: Month? = null,
    @SerialName("4")
    var four: Month? = null,
)

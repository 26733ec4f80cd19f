/*
 * Holds one optional AskBid per month slot, serialized under keys "0M" to "6M", where "0M" maps to
 * ts; missing keys decode to null.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Month(
    @SerialName("6M")
    var m6: AskBid? = null,
    @SerialName("5M")
    var m5: AskBid? = null,
    @SerialName("4M")
    var m4: AskBid? = null,
    @SerialName("3M")
    var m3: AskBid? = null,
    @SerialName("2M")
    var m2: AskBid? = null,
    @SerialName("1M")
    var m1: AskBid? = null,
    @SerialName("0M")
    var ts: AskBid? = null,
)

/**
 * Replaces each non-null slot with its own copy() result instead of reusing the same reference;
 * null slots stay null.
 */
fun Month.detachedCopy(): Month =
    this.copy(
        m5 = m5?.copy(),
        m6 = m6?.copy(),
        m4 = m4?.copy(),
        m3 = m3?.copy(),
        m2 = m2?.copy(),
        m1 = m1?.copy(),
        ts = ts?.copy()
    )

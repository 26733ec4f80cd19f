/*
 * Merges a single ask or bid quote into a BillBean, working on a detachedCopy rather than on the
 * receiver. mergeQuote checks the orientation, finds or creates the Month for acpBankType, then
 * the AskBid for securityTerm, and stores the quote on one side. An unknown orientation, bank type
 * or term returns the receiver unchanged.
 */
@file:JvmName("BillBeanKt")

package com.melretra.qeubee.mobile.market.bean

import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem

fun BillBean.detachedCopy(): BillBean = copy(
    one = one?.detachedCopy(),
    two = two?.detachedCopy(),
    three = three?.detachedCopy(),
    four = four?.detachedCopy()
)

fun BillBean.mergeQuote(quote: AskBidItem): BillBean {
    // Checked before copying, so a rejected quote never allocates a copy.
    if (quote.orientation !in listOf("ask", "bid")) {
        return this
    }
    val result = detachedCopy()
    // A missing Month is created and attached; for example, acpBankType "3" with three null sets
    // result.three, while any other code discards the copy.
    val month = when (quote.acpBankType) {
        "1" -> result.one ?: Month().also { result.one = it }
        "2" -> result.two ?: Month().also { result.two = it }
        "3" -> result.three ?: Month().also { result.three = it }
        "4" -> result.four ?: Month().also { result.four = it }
        else -> return this
    }
    // "0M" and "托收" share the same slot
    val price = when (quote.securityTerm) {
        "0M" -> month.ts ?: AskBid().also { month.ts = it }
        "1M" -> month.m1 ?: AskBid().also { month.m1 = it }
        "2M" -> month.m2 ?: AskBid().also { month.m2 = it }
        "3M" -> month.m3 ?: AskBid().also { month.m3 = it }
        "4M" -> month.m4 ?: AskBid().also { month.m4 = it }
        "5M" -> month.m5 ?: AskBid().also { month.m5 = it }
        "6M" -> month.m6 ?: AskBid().also { month.m6 = it }
        "托收" -> month.ts ?: AskBid().also { month.ts = it }
        else -> return this
    }
    // Only "ask" or "bid" gets this far, so else means bid; a repeat quote overwrites the earlier
    // one.
    if (quote.orientation == "ask") {
        price.ask = quote
    } else {
        price.bid = quote
    }
    return result
}

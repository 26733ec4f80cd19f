/*
 * Converts an NcdQuoteMatrixItem into an NMItemBean by copying its fields unchanged. The JvmName
 * annotation sets the Java facade class name.
 */
@file:JvmName("NcdQuoteMatrixRespKt")

package com.melretra.qeubee.mobile.market.ui.capital.bean

/**
 * Passes every property across under the same name. A new field on either type must be added to
 * this call to carry over.
 */
fun NcdQuoteMatrixItem.toUiBean(): NMItemBean {
    return NMItemBean(
        price = price,
        volume = volume,
        change = change,
        available = available,
        quoteTime = quoteTime,
        mark = mark,
        offerId = offerId,
        isFloat = isFloat,
        realPrice = realPrice,
        issuerDate = issuerDate,
        issuerCode = issuerCode,
        recommend = recommend,
        issuerName = issuerName,
        issuerDateTag = issuerDateTag,
        brokerId = brokerId,
        term = term,
        rate = rate
    )
}

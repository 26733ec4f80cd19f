package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeBestBean
import format.NumberFormats

/**
 * Order is load-bearing: toExchangeQuoteBean reads these by index, bid5 down to bid1 then ofr1 up
 * to ofr5, each as price, Ytm, Volume. Reordering or inserting a field shifts every later index.
 */
private val ExchangeBestBean.exchangeQuoteValues: List<String?>
    get() = listOf(
        bid5, bid5Ytm, bid5Volume,
        bid4, bid4Ytm, bid4Volume,
        bid3, bid3Ytm, bid3Volume,
        bid2, bid2Ytm, bid2Volume,
        bid1, bid1Ytm, bid1Volume,
        ofr1, ofr1Ytm, ofr1Volume,
        ofr2, ofr2Ytm, ofr2Volume,
        ofr3, ofr3Ytm, ofr3Volume,
        ofr4, ofr4Ytm, ofr4Volume,
        ofr5, ofr5Ytm, ofr5Volume
    )

fun ExchangeBestBean.toExchangeQuoteBean(): ExchangeQuoteBean{
    // Only the thirty quote values are formatted; updateTime and updateDateTime pass through
    // unchanged.
    val formattedValues = exchangeQuoteValues.map { value -> NumberFormats.trimmedOrNull(value) }

    // Index is level slot times three plus field, so bid1 (slot 4) starts at 12 and ofr1 (slot 5)
    // at 15.
    return ExchangeQuoteBean(
        bid5 = formattedValues[0],
        bid5Ytm = formattedValues[1],
        bid5Volume = formattedValues[2],
        bid4 = formattedValues[3],
        bid4Ytm = formattedValues[4],
        bid4Volume = formattedValues[5],
        bid3 = formattedValues[6],
        bid3Ytm = formattedValues[7],
        bid3Volume = formattedValues[8],
        bid2 = formattedValues[9],
        bid2Ytm = formattedValues[10],
        bid2Volume = formattedValues[11],
        bid1 = formattedValues[12],
        bid1Ytm = formattedValues[13],
        bid1Volume = formattedValues[14],
        ofr1 = formattedValues[15],
        ofr1Ytm = formattedValues[16],
        ofr1Volume = formattedValues[17],
        ofr2 = formattedValues[18],
        ofr2Ytm = formattedValues[19],
        ofr2Volume = formattedValues[20],
        ofr3 = formattedValues[21],
        ofr3Ytm = formattedValues[22],
        ofr3Volume = formattedValues[23],
        ofr4 = formattedValues[24],
        ofr4Ytm = formattedValues[25],
        ofr4Volume = formattedValues[26],
        ofr5 = formattedValues[27],
        ofr5Ytm = formattedValues[28],
        ofr5Volume = formattedValues[29],
        updateTime = updateTime,
        updateDateTime = updateDateTime
    )
}

/*
 * Turns a five-level exchange best-quote feed into a serializable quote bean for bond detail
 * display. A private extension property lists the ExchangeBestBean's thirty level values in a
 * fixed order. The conversion maps each value through NumberFormats.trimmedOrNull and assigns the
 * results by list position. Both update-time fields are copied over without formatting.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeBestBean
import format.NumberFormats
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so kotlinx.serialization treats each key as
 * optional and decodes a missing one as null.
 */
@Serializable
data class ExchangeQuoteBean( // 交易所行情数据
    // 买5价格
    val bid5: String?  = null,
    // 买5收益率
    val bid5Ytm: String?  = null,
    // 买5交易量
    val bid5Volume: String?  = null,
    // 买4价格
    val bid4: String?  = null,
    // 买4收益率
    val bid4Ytm: String?  = null,
    // 买4交易量
    val bid4Volume: String?  = null,
    // 买3价格
    val bid3: String?  = null,
    // 买3收益率
    val bid3Ytm: String?  = null,
    // 买3交易量
    val bid3Volume: String?  = null,
    // 买2价格
    val bid2: String?  = null,
    // 买2收益率
    val bid2Ytm: String?  = null,
    // 买2交易量
    val bid2Volume: String?  = null,
    // 买1价格
    val bid1: String?  = null,
    // 买1收益率
    val bid1Ytm: String?  = null,
    // 买1交易量
    val bid1Volume: String?  = null,
    // 卖1价格
    val ofr1: String?  = null,
    // 卖1收益率
    val ofr1Ytm: String?  = null,
    // 卖1交易量
    val ofr1Volume: String?  = null,
    // 卖2价格
    val ofr2: String?  = null,
    // 卖2收益率
    val ofr2Ytm: String?  = null,
    // 卖2交易量
    val ofr2Volume: String?  = null,
    // 卖3价格
    val ofr3: String?  = null,
    // 卖3收益率
    val ofr3Ytm: String?  = null,
    // 卖3交易量
    val ofr3Volume: String?  = null,
    // 卖4价格
    val ofr4: String?  = null,
    // 卖4收益率
    val ofr4Ytm: String?  = null,
    // 卖4交易量
    val ofr4Volume: String?  = null,
    // 卖5价格
    val ofr5: String?  = null,
    // 卖5收益率
    val ofr5Ytm: String?  = null,
    // 卖5交易量
    val ofr5Volume: String?  = null,
    // 更新时间
    val updateTime: String?  = null,
    // 更新日期时间
    val updateDateTime: String?  = null
)

/**
 * The order is fixed: bid levels from 5 down to 1, then ofr levels from 1 up to 5, each as price,
 * yield, volume. A field's index is its level's position times three plus its offset. For example,
 * bid1 is at position 4, so its price sits at index 12 and ofr1's price at 15.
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
    // The list always holds thirty entries, indexed 0 to 29, in the same order as the getter.
    val formattedValues = exchangeQuoteValues.map { value -> NumberFormats.trimmedOrNull(value) }

    // Assignment depends on the getter's order. Reordering the getter, or adding a value without a
    // matching assignment, silently puts values in the wrong fields or drops them.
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

package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * Five levels of bids and offers, each with a price, yield and volume. Every field is a nullable
 * String that defaults to null, so a payload missing any key still decodes. Callers must handle
 * null and parse the numbers themselves, because nothing here converts or checks the values.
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

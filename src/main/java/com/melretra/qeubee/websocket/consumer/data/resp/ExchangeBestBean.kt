package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a message that omits any key still decodes, with null for strings
 * and false for cfets. Yields, YTMs and volumes stay strings and are never parsed here. The book
 * has five levels per side, with bid1 and ofr1 as the first level.
 */
@Serializable
data class ExchangeBestBean(
    /**
     * 券商名称
     */
    val brokerName: String? = null,
    /**
     * 唯一标识，债券市场简称.002，比如：CFETS.210016
     */
    val bondKey: String? = null,
    /**
     * 挂牌市场代码 字典
     * B 银行间
     * E 交易所
     */
    val listedMarket: String? = null,
    /**
     * 券商ID
     */
    val brokerId: String? = null,
    /**
     * 买卖第五档收益率
     */
    val bid5: String? = null,
    /**
     * 买卖第五档收益率YTM
     */
    val bid5Ytm: String? = null,
    /**
     * 买卖第五档报价数量 亿元
     */
    val bid5Volume: String? = null,
    /**
     * 买卖第四档收益率
     */
    val bid4: String? = null,
    /**
     * 买卖第四档收益率YTM
     */
    val bid4Ytm: String? = null,
    /**
     * 买卖第四档报价数量 亿元
     */
    val bid4Volume: String? = null,
    /**
     * 买卖第三档收益率
     */
    val bid3: String? = null,
    /**
     * 买卖第三档收益率YTM
     */
    val bid3Ytm: String? = null,
    /**
     * 买卖第三档报价数量 亿元
     */
    val bid3Volume: String? = null,
    /**
     * 买卖第二档收益率
     */
    val bid2: String? = null,
    /**
     * 买卖第二档收益率YTM
     */
    val bid2Ytm: String? = null,
    /**
     * 买卖第二档报价数量 亿元
     */
    val bid2Volume: String? = null,
    /**
     * 买卖第一档收益率
     */
    val bid1: String? = null,
    /**
     * 买卖第一档收益率YTM
     */
    val bid1Ytm: String? = null,
    /**
     * 买卖第一档报价数量 亿元
     */
    val bid1Volume: String? = null,
    /**
     * 买卖第一档收益率
     */
    val ofr1: String? = null,
    /**
     * 买卖第一档收益率YTM
     */
    val ofr1Ytm: String? = null,
    /**
     * 买卖第一档报价数量 亿元
     */
    val ofr1Volume: String? = null,
    /**
     * 买卖第二档收益率
     */
    val ofr2: String? = null,
    /**
     * 买卖第二档收益率YTM
     */
    val ofr2Ytm: String? = null,
    /**
     * 买卖第二档报价数量 亿元
     */
    val ofr2Volume: String? = null,
    /**
     * 买卖第三档收益率
     */
    val ofr3: String? = null,
    /**
     * 买卖第三档收益率YTM
     */
    val ofr3Ytm: String? = null,
    /**
     * 买卖第三档报价数量 亿元
     */
    val ofr3Volume: String? = null,
    /**
     * 买卖第四档收益率
     */
    val ofr4: String? = null,
    /**
     * 买卖第四档收益率YTM
     */
    val ofr4Ytm: String? = null,
    /**
     * 买卖第四档报价数量 亿元
     */
    val ofr4Volume: String? = null,
    /**
     * 买卖第五档收益率
     */
    val ofr5: String? = null,
    /**
     * 买卖第五档收益率YTM
     */
    val ofr5Ytm: String? = null,
    /**
     * 买卖第五档报价数量 亿元
     */
    val ofr5Volume: String? = null,
    /**
     * 更新时间 时分秒
     */
    val updateTime: String? = null,
    /**
     * 更新时间yyyyMMddHHmmss
     */
    val updateDateTime: String? = null,
    /**
     * 是否核查场；true:核查场；false:非核查场
     */
    val cfets: Boolean = false
) {
    /**
     * The empty companion object gives a receiver, so extension functions can be declared on
     * ExchangeBestBean.Companion.
     */
    companion object {}
}

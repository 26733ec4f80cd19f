/*
 * Holds one bond quote and trade record for kotlinx.serialization: bid and offer prices and
 * volumes are kept as strings, while the latest trade net price and its change are doubles,
 * alongside flags, ids and Long time fields.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so the generated serializer treats each key as optional: a
 * payload missing fields still decodes, and callers must null-check every value.
 */
@Serializable
data class CirculationBondBean(
    /** 0债券id */
    val bondId: String? = null,
    /** 1经纪公司id */
    val brokerId: String? = null,
    /** 2删除标识 */
    val delFlag: Boolean? = null,
    /** 3委托人报价 */
    val entrMultiAskVol: String? = null,
    /** 4委托人卖方价 */
    val entrOfrPx: String? = null,
    /** 5委托人买方价 */
    val entrBidPx: String? = null,
    /** 6委托人报价 */
    val entrMultiBidVol: String? = null,
    /** 7第一过滤键 */
    val firstFilterkey: String? = null,
    /** 8NO 链接关键字 */
    val id: Long? = null,
    /** 9发行人编码 */
    val issuerCode: String? = null,
    /** 10更新时间 */
    val marketDataTm: Long? = null,
    /** 11成交日 */
    val dealDate: Long? = null,
    /** 12成交ID */
    val execId: String? = null,
    /** 13最新标识 */
    val latestFlag: Boolean? = null,
    /** 14消息类型 */
    val msgType: String? = null,
    /** 15成交方式 */
    val tradeMeth: String? = null,
    /** 16最新成交净价 */
    val tradePx: Double? = null,
    /** 17成交净价变化 */
    val yldNetChg: Double? = null,
)

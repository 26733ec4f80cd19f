/*
 * Holds one market record decoded with kotlinx.serialization; every field is nullable with a null
 * default, so absent keys decode as null.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Only price, bp, realbpforszzj and lineData are var, so just these can be reassigned after
 * decoding.
 */
@Serializable
data class HomeMarketBean(
    val transType: String? = null,
    val updateNewTrade: Boolean? = null,
    val type: String? = null,
    val targetCode: String? = null,
    val targetKey: String? = null,
    val targetSub: String? = null,
    var price: String? = null,
    var bp: String? = null,
    var realbpforszzj: String? = null,
    val weighted: String? = null,
    val createTime: Long? = null,// 创建时间
    val nowPoint: LineBean? = null,// 最新一笔点位
    var lineData: List<LineBean?>? = null,// 分时走势点位列表
    val publishTotal: String? = null,
    val publishTotalDVal: String? = null,
    val keys: String? = null,
    val sourceIds: String? = null,
    val indexPREPoint: LineBean? = null,
    val title: String? = null,
    val bondName: String? = null, // 券的名称
)

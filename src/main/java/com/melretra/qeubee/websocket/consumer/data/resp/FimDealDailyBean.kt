/*
 * Describes one daily bond deal record as a flat data class that kotlinx.serialization converts to
 * and from its encoded form, carrying yield, valuation, counts, term fields and identifiers.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding input that omits any key still succeeds and leaves
 * that property null.
 */
@Serializable
data class FimDealDailyBean(
    val anotherRemainingTerm: Long? = null, // 剩余期限1
    val bondKey: String? = null,
    val bondType: Int? = null,
    val bondTypeJunior: String? = null,
    val bp: Double? = null,
    val cdcValuation: Double? = null,
    val dealCount: Long? = null,
    val dealTime: Long? = null,
    val dimension: String? = null,
    val execId: String? = null,
    val exrcsFlg: Int? = null, // 行权标识
    val gvnCount: Long? = null,
    val listedMarket: String? = null,
    val maturityDate: String? = null,
    val preClose: Double? = null,
    val remainingTerm: Long? = null, // 剩余期限
    val remainingTermStr: String? = null, // 剩余期限2
    val secCodePar: String? = null,
    val shortName: String? = null,
    val subBondType: Int? = null,
    val tknCount: Long? = null,
    val tradeMethod: String? = null,
    val trdCount: Long? = null,
    val yield: Double? = null,
)

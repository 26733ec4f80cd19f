/*
 * Parses local JSON ranking entries into a record whose fields all default to null, then maps each
 * entry onto RateRankBean with renamed fields.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * 本地JSON数据的解析实体类
 */
@Serializable
data class LocalRankingBean(
    val secCodePar: String? = null,
    val shortName: String? = null,
    val bondKey: String? = null,
    val listedMarket: String? = null,
    val bondTypeJunior: String? = null,
    val spread: Double? = null,
    val valDeviation: Double? = null
)

/**
 * 将本地实体转换为 RateRankBean，数值字段转为字符串
 */
fun LocalRankingBean.toRateRankBean(): RateRankBean {
    /**
     * valDeviation feeds cleanPriceBp and spread feeds rateBp through toString, so a spread of 1.5
     * becomes "1.5", while the safe call keeps a null number null.
     */
    return RateRankBean(
        bondCode = this.secCodePar,
        bondName = this.shortName,
        bondKey = this.bondKey,
        listMarket = this.listedMarket,
        cleanPriceBp = this.valDeviation?.toString(),
        rateBp = this.spread?.toString(),
        bondTypeJunior = this.bondTypeJunior
    )
}

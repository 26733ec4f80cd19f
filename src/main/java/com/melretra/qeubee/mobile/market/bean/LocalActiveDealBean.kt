/*
 * Holds one bond's active-deal market snapshot as a kotlinx.serialization data class. Every field
 * is nullable and defaults to null, so keys absent from the input decode as null instead of
 * failing.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * The generated serializer matches each property by its Kotlin name, so renaming one changes the
 * key it reads and writes.
 */
@Serializable
data class LocalActiveDealBean(
    val avgYld: Double? = null,         //均值收益率
    val bondKey: String? = null,
    val bondTypeJunior: String? = null,  //债券类型
    val cdcValuation: Double? = null,   //估值
    val couponRateCurrent: Double? = null, //票面
    val highYld: Double? = null,        //最高收益
    val lastYld: Double? = null,        //最新收益
    val lgbFndPpy: String? = null,      //融资方式
    val listedMarket: String? = null,   //挂牌场所
    val lowYld: Double? = null,         //最低收益
    val matRemain: String? = null,      //到期剩余时间
    val prevAvgYld: Double? = null,     //成交量加权平均收益率(前收盘收益率)
    val secCodePar: String? = null,
    val shortName: String? = null,      //债券缩写
    val totDealNbr: Int? = null,        //成交量
    val preClose: Double? = null        //前收盘
)

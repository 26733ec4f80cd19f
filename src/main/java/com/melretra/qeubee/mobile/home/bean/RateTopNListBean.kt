/*
 * Lacks @Serializable and defaults, so every field is nullable yet must be passed explicitly.
 */
package com.melretra.qeubee.mobile.home.bean

data class RateTopNListBean(
    val secId: String?,
    val secCode: String?,
    val listedMarket: String?,
    val ssSecCode: String?,
    val secShrtNm: String?,
    val traYld: Double?,
    val yldNetChg: Double?,
    val yldNetChgPct: Double?,
)

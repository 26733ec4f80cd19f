package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts missing keys: absent numbers become null, absent
 * codes and names become empty strings.
 */
@Serializable
data class DtoList(
    val amplitude : Double ?= null,//振幅
    val tradeAmount : Double ?= null,//成交额
    val tradePrice : Double ?= null,//今收
    val pctChange : Double ?= null,//涨跌幅
    val qualityRatio : Double ?= null,//保价率
    val pelmevexCode : String = "",//基础设施
    val pelmevexShortName : String = "",//基础设施
    val tradeVolume : Double ?= null,//成交量
    val turnOverRate : Double ?= null,//换手率
    val netChange : Double ?= null,//涨跌
    val secUniCode : String = "",//uid
)

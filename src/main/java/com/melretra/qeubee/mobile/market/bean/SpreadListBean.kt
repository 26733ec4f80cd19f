/*
 * Holds one serializable row of a bond spread list: issue details, spread, term and flags.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * Every field has a null default, so a missing key decodes to null.
 */
@Serializable
data class SpreadListBean(
    val issDt: String? = null,	// 发行日
    val bondCodePar: String? = null,	// 债券代码
    val bondShortNameCn: String? = null,	// 债券名称
    val issuesize: Double? = null,	// 发行规模
    val couponRtSprdCdb: Double? = null,	// 点差
    val secTrmAdj: String? = null,	// 期限
    val guarantee: Boolean? = null,	// 担保标识
    val ets: Boolean? = null,
    val assetStatus: String? = null,
    val optiontype: String? = null
)

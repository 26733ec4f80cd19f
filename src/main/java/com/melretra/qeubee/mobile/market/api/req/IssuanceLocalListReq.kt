/*
 * Serializable request model pairing a nullable date with four string filter lists for subject,
 * region, property and term, each defaulting to empty.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class IssuanceLocalListReq(
    val date: String? = null, // 日期
    val entCors: List<String> = emptyList(), //  主体
    val provinces: List<String> = emptyList(), // 地区
    val propertys: List<String> = emptyList(), // 性质
    val terms: List<String> = emptyList(), // 期限
) {
}

/*
 * Serializable request model holding a nullable date plus string filter lists for bond type,
 * property and term.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class IssuanceGovListReq(
    val date: String? = null, // 日期
    val bondTypeEnums: List<String> = emptyList(), // 类型
    val bondPropertyEnums: List<String> = emptyList(), // 性质
    val bondTermEnums: List<String> = emptyList(), // 期限
) {
}

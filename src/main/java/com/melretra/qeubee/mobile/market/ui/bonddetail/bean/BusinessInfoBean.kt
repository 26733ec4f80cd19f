/*
 * Holds one bond's issuer registration details as a serializable record; every field defaults to
 * null, so absent keys still decode.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

@Serializable
data class BusinessInfoBean(// 企业工商信息
    val entpRegSts: String? = null, //注册状态
    val isBondIssr2: String? = null,
    val isMunicipal: String? = null,
    val secId: String? = null, //债券Id
    val secShortName: String? = null,
    val ssListmarket: String? = null,
    val ssSecCode: String? = null
)

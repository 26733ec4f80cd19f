package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.Serializable

/**
 * 基础信息返回
 */
@Serializable
data class TorteMexInfoBean(
    val isinCode: String? = null, // 债券编码
    val skyIssuerCode: String? = null, // 发行方编码
    val bondName: String? = null, // 债券简称
    val issueTenor: String? = null, // 发行期限（年）
    val tenor: String? = null, // 剩余期限（年）
    val currency: String? = null, // 币种
    val regs: String? = null,
    val bondRating: String? = null, // 债券级别
    val issuerRating: String? = null, // 主体评级
    val industry: String? = null, // 行业
    val riskRgnl: String? = null, // 风险地区
    val hotPlate: String? = null, // 热门板块
    val bondCount: String? = null, // 证券统计
    val bondTag: String? = null,
    val bondTag2: String? = null,
    val bondTag3: String? = null,
    val defaultedTag: String? = null, // 债券状态
    val issuerNameCn: String? = null, // 主体简称
    val chinaSkyIssuerCode: Boolean? = null, // 是否中资企业
)

package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

/**
 * 单个行情详情接口请求参数
 *
 * @property typeId 类型分组id
 * @property subtypeId 子类型分组id
 */
@Serializable
data class SingleIndustryDetailsReq(val typeId: String, val subtypeId: String)

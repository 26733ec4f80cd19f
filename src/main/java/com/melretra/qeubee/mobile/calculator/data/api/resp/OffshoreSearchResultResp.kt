package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

/**
 * @description:境外债券搜索结果
 */
@Serializable
data class OffshoreSearchResultResp(
    var isinCode: String? = null,
    var spShortName: String? = null,
    var chineseName: String? = null,
)

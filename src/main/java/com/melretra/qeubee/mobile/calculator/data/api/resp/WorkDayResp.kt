package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

/**
 * @description:工作日日期
 */
@Serializable
data class WorkDayResp(
    var nextWorkDay: String? = null,
)

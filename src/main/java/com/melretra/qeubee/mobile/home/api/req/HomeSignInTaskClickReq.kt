package com.melretra.qeubee.mobile.home.api.req

import kotlinx.serialization.Serializable

/**
 * 签到任务点击的请求入参。
 */
@Serializable
data class HomeSignInTaskClickReq(
    val taskDetailId: String,
    val content: String,
    val userName: String
)

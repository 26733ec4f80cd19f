package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * @Description :分时图
 * */
@Serializable
data class LendingTimeSharingModel(
    val lineData: List<LendingTimeSharingLineData> = emptyList(),
    val prepoint: LendingTimeSharingPrepoint = LendingTimeSharingPrepoint()
)

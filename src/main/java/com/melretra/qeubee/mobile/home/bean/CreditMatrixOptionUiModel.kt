package com.melretra.qeubee.mobile.home.bean

/**
 * Credit matrix单个期限项
 */
data class CreditMatrixOptionUiModel(
    val key: String,
    val title: String,
)

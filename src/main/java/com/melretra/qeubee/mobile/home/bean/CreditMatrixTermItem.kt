package com.melretra.qeubee.mobile.home.bean

/**
 * Credit matrix设置弹窗单个期限项：ALL或者可用的服务端期限 option
 */
data class CreditMatrixTermItem(
    val key: String,
    val title: String? = null,
    val titleRes: Int? = null,
    val isSelected: Boolean,
)

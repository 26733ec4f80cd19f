package com.melretra.qeubee.mobile.home.bean

import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRBean

/**
 * The three times stay as raw strings; every field defaults to empty, never null.
 */
data class GlobalCFETSBean(
    val title: String = "",
    val cTime: String = "",
    val iTime: String = "",
    val dTime: String = "",
    val dataList: List<ARRBean> = listOf()
)

/*
 * Pairs a section title with its list of ARRBean rows.
 */
package com.melretra.qeubee.mobile.home.bean

import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRBean

data class GlobalArrBean(
    val title: String = "",
    val dataList: List<ARRBean> = listOf()
)

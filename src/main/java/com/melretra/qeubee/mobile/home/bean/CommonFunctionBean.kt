package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

// 首页常用功能
@Serializable
data class CommonFunctionBean(
    val title: String? = null, //模块标题
    val detailList: MutableList<FuncDetailBean>? = null, //功能列表
    var isEditStatus: Boolean = false
)

package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

/**
 * 推荐资讯列表项
 * 
 */
@Serializable
data class InfoRecommendGroupList(
    val date:String = "",
    val childData: List<InfoRecommendBeanItem> = emptyList()
)

package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

//收藏资讯列表

@Serializable
data class InfoCollectionModel(
    //资讯id
    val id: String = "",
    //发布时间
    val publishDate: String = "",
    //资讯标题
    val title: String = "",
    //是否已读
    val isRead: Boolean = false
)

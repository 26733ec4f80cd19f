package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so missing JSON keys decode without error.
 */
@Serializable
data class SearchNewsModelItemData(

    val id: String = "",//文章Id
    val title: String = "",//标题
    val publishTime: String ="",//发布时间
    val source: String ="",//文章来源
    val sourceId: String ="",//来源ID
    val url: String ="",//跳转URL
    val type: String = "",//文章类型
)

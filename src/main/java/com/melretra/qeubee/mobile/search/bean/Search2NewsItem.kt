package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * 搜索结果中的单条新闻
 */
@Serializable
data class Search2NewsItem(
    val title: String? = null,
    val publishDate: JsonElement? = null,
    val id: String? = null,
    val coverUrl: String? = null,
    val releaseDateTime: String? = null,
    val content: String? = null,
    val imageUrl1: String? = null,
    val imageUrl2: String? = null,
    val imageUrl3: String? = null,
    val sourceUrl: String? = null,
    val compnameSn: String? = null,
    val reportType: String? = null,
    val time: String? = null,
    val newsId: String? = null,
    val importance: Int? = null,
)

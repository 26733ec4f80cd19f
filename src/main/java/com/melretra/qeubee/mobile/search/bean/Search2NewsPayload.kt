package com.melretra.qeubee.mobile.search.bean

/**
 * 新闻分类的返回值
 */
data class Search2NewsPayload(
    override val items: List<SearchNewsModelItemData>
) : Search2CategoryPayload

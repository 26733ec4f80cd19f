package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

//票据新闻/报价

@Serializable
data class InfoBillNewsQuotationVo(
    //内容
    val content: String? = null,
    //资讯id
    val id: Int = 0,
    // 图片url1
    val imageUrl1: String? = null,
    // 图片url2
    val imageUrl2: String? = null,
    // 图片url3
    val imageUrl3: String? = null,
    //是否重要
    val isSeriousness: Boolean? = null,
    //发布时间
    val releaseDateTime: String? = null,
    //标题
    val title: String? = null
)

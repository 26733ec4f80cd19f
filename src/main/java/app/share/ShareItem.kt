package app.share

/**
 * 分享列表的一项：显示文字与对应渠道。
 */
data class ShareItem(val title: String, val channel: ShareChannel)

package app.share

/**
 * 分享内容。type 决定微信分享的消息类型，contentType 决定 QQ 分享的类型；
 * 默认两者都是图片分享。
 */
data class ShareContent(
    val type: ShareType = ShareType.IMAGE,
    val contentType: QQShareType = QQShareType.IMAGE,
    val title: String = "",
    val description: String = "",
    val thumbUrl: String = "",
    val imagePath: String = "",
    val url: String = "",
    val fileType: String = "",
    val fileData: String = ""
)

/** 微信分享的消息类型 */
enum class ShareType { TEXT, IMAGE, WEBPAGE, FILE }

/** QQ 分享的类型 */
enum class QQShareType { IMAGE, WEBPAGE }

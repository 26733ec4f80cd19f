/*
 * Paired with a display title in ShareItem to build the dialog list.
 */
package app.share

/**
 * 分享渠道
 */
enum class ShareChannel {
    WECHAT,
    WECHAT_FRIENDS,
    QQ,
    PHONE,
    GENERATE_LONG_PIC,
    SAVE_LOCAL
}

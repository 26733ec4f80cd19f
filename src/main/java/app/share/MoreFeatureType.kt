/*
 * A plain enum with no data; callers branch on the constant alone.
 */
package app.share

/**
 * 分享弹窗「更多功能」的入口：收藏、小窗播放、后台播放。
 */
enum class MoreFeatureType {
    FAVORITE,
    PIP,
    BACKGROUND
}

/*
 * Each constant names a mix of link, image and file sharing.
 */
package app.share

/**
 * 分享弹窗的场景，决定 ShareDialog 列出的渠道与点击后的处理。
 */
enum class ChartDialogStyle {
    LINK_ONLY,
    IMAGE_ONLY,
    LINK_AND_IMAGE,
    LINK_AND_FILE,
    FILE_ONLY
}

/*
 * Chooses the image for a share: the given path first, then the cover image, and if both are empty
 * while fileType is not, an image from the createDocumentImage callback.
 */
package app.share

import numeric.StringUtils

/**
 * 分享图解析器
 */
object ShareImageResolver {
    fun resolveImagePath(
        shareImagePath: String,
        coverImage: String,
        fileType: String,
        createDocumentImage: (String) -> String,
    ): String {
        var shareImage = shareImagePath
        if (StringUtils.isEmptyString(shareImage)) {
            shareImage = coverImage
        }

        if (StringUtils.isEmptyString(shareImage) && !StringUtils.isEmptyString(fileType)) {
            return createDocumentImage(fileType)
        }
        return shareImage
    }
}

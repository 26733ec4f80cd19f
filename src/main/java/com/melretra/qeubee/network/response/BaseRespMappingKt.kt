/*
 * Maps a BaseResp's content to another type and copies message, success, status, code and
 * displayMessage unchanged; on failure the content becomes null unless failure-content mapping is
 * authorized and content is present.
 */
package com.melretra.qeubee.network.response

internal fun <T, R> BaseResp<T>.mapContent(transform: (T) -> R): BaseResp<R> {
    val shouldTransformFailure = !success &&
        isBusinessFailureContentMappingAuthorized &&
        content != null
    val mappedContent = when {
        success -> transform(content as T)
        shouldTransformFailure -> transform(content)
        else -> null
    }
    return BaseResp(
        content = mappedContent,
        message = message,
        success = success,
        status = status,
        code = code,
        displayMessage = displayMessage
    ).run {
        // Only mapped failure content is passed through authorizeBusinessFailureContentMapping on
        // the copy; a success, or a transform that returns null, keeps the plain copy.
        if (shouldTransformFailure && mappedContent != null) {
            authorizeBusinessFailureContentMapping()
        } else {
            this
        }
    }
}

/*
 * Maps the status/message/data.result envelope, whose status is text. The status must parse as an
 * integer or mapping throws, and success requires the exact text "200". The error field becomes
 * the business code, and additionalSuccessCodes are never consulted.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.SerializationException

internal fun StatusDataResultResponse<*>.fromStatusDataResult(config: DirectResponseBusinessFailureConfig): BaseResp<Any?> {
    val responseStatus = status
        ?.toIntOrNull()
        ?: throw SerializationException("status/message/data.result 响应缺少或无效 status")
    val isSuccess = status == "200"
    val rawMessage = message.orEmpty()
    return BaseResp(
        if (isSuccess || config.retainParsedPayloadOnBusinessFailure) data?.result else null,
        rawMessage,
        isSuccess,
        responseStatus,
        error.orEmpty(),
        if (isSuccess) "" else config.businessFailureMessage(rawMessage)
    )
}

/*
 * Converts each decoded response envelope format into a uniform BaseResp, deciding business
 * success from the format's own code field plus any configured additional success codes. Every
 * mapper takes a DirectResponseBusinessFailureConfig, which decides through
 * retainOnBusinessFailure and businessFailureMessage whether the payload is kept on failure and
 * which display message a failure carries. Several mappers first call checkUnauthorized, so an
 * envelope reporting 401 with the fixed message short-circuits to a 401 failure. A missing
 * required code field becomes a SerializationException rather than a failed BaseResp.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.SerializationException

/**
 * Shared by the two meta formats. On failure the message is meta.errMsg and the display message
 * follows the config policy. On success the caller's businessMessage is used, which is empty
 * unless an additional success code matched. In both cases the business code is meta.errNum as
 * text, or an empty string when it is null.
 */
internal fun <T> buildMetaResult(
    statusCode: Int,
    meta: MetaResponseInfo,
    data: T?,
    businessSuccess: Boolean,
    businessMessage: String,
    config: DirectResponseBusinessFailureConfig
): BaseResp<T> {
    val metaMessage = meta.errMsg.orEmpty()
    if (!businessSuccess) {
        return BaseResp(
            data.retainOnBusinessFailure(config),
            metaMessage,
            false,
            statusCode,
            meta.errNum?.toString().orEmpty(),
            config.businessFailureMessage(metaMessage)
        )
    }
    return BaseResp(
        data,
        businessMessage,
        true,
        statusCode,
        meta.errNum?.toString().orEmpty()
    )
}

/**
 * Returns null unless status is exactly 401 and message is exactly the fixed text, letting callers
 * continue with normal mapping. The result carries no data and an empty business code.
 */
internal fun checkUnauthorized(status: Int?, message: String?, config: DirectResponseBusinessFailureConfig): BaseResp<Any?>? {
    if (status != 401 || message != "未登录") return null
    return BaseResp(
        null,
        message,
        false,
        401,
        "",
        config.businessFailureMessage(message)
    )
}

/**
 * CONTROLLED always yields the fixed generic text. BUSINESS_MESSAGE passes the server message
 * through but still falls back to the generic text when it is blank, e.g. "  " becomes the generic
 * text.
 */
internal fun DirectResponseBusinessFailureConfig.businessFailureMessage(message: String): String =
    when (displayMessagePolicy) {
        BusinessFailureDisplayMessagePolicy.CONTROLLED -> "请求失败，请稍后重试"
        BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE -> message.takeIf(String::isNotBlank) ?: "请求失败，请稍后重试"
    }

private fun DirectResponseBusinessFailureConfig.isAdditionalSuccessCode(code: Int?): Boolean =
    code != null && code in additionalSuccessCodes

private fun <T> T?.retainOnBusinessFailure(config: DirectResponseBusinessFailureConfig): T? =
    if (config.retainParsedPayloadOnBusinessFailure) this else null

/**
 * Success here means code 200 or an additional success code, and a missing code throws. The
 * returned message is empty for a plain 200 and holds the server message for an additional code,
 * so callers can tell the two apart.
 */
internal fun <T> CodeBodyResponse<T>.fromCodeBody(statusCodeInt: Int, config: DirectResponseBusinessFailureConfig): BaseResp<T> {
    val responseBusinessCode = code ?: throw SerializationException("code/body 响应缺少 code")
    val rawMessage = message.orEmpty()
    val additionalSuccess = config.isAdditionalSuccessCode(responseBusinessCode)
    if (responseBusinessCode != 200 && !additionalSuccess) {
        return BaseResp(
            body.retainOnBusinessFailure(config),
            rawMessage,
            false,
            statusCodeInt,
            responseBusinessCode.toString(),
            config.businessFailureMessage(rawMessage)
        )
    }
    return BaseResp(
        body,
        if (additionalSuccess) rawMessage else "",
        true,
        statusCodeInt,
        responseBusinessCode.toString()
    )
}

internal fun <T> CodeDataResponse<T>.fromCodeData(statusCodeInt: Int, config: DirectResponseBusinessFailureConfig): BaseResp<T?> {
    // The cast only changes the static type, because the unauthorized result always has null data.
    checkUnauthorized(status, message, config)?.let { return it as BaseResp<T?> }
    val responseBusinessCode = code ?: throw SerializationException("code/message/data 响应缺少 code")
    val additionalSuccess = config.isAdditionalSuccessCode(responseBusinessCode)
    // Example: with additionalSuccessCodes={1001}, code 1001 succeeds and keeps its message, while
    // code 500 fails. On failure, data survives only if retainParsedPayloadOnBusinessFailure is
    // set.
    val isSuccess = responseBusinessCode == 200 || additionalSuccess
    val rawMessage = message.orEmpty()
    return BaseResp(
        if (isSuccess || config.retainParsedPayloadOnBusinessFailure) data else null,
        if (additionalSuccess || !isSuccess) rawMessage else "",
        isSuccess,
        statusCodeInt,
        responseBusinessCode.toString(),
        if (isSuccess) "" else config.businessFailureMessage(rawMessage)
    )
}

internal fun <T> CodeResultResponse<T>.fromCodeResult(statusCodeInt: Int, config: DirectResponseBusinessFailureConfig): BaseResp<T?> {
    checkUnauthorized(status, message, config)?.let { return it as BaseResp<T?> }
    val responseBusinessCode = code ?: throw SerializationException("code/message/result 响应缺少 code")
    val additionalSuccess = config.isAdditionalSuccessCode(responseBusinessCode)
    // Unlike fromCodeData, this format treats code 0, not 200, as success.
    val isSuccess = responseBusinessCode == 0 || additionalSuccess
    val rawMessage = message.orEmpty()
    return BaseResp(
        if (isSuccess || config.retainParsedPayloadOnBusinessFailure) result else null,
        if (additionalSuccess || !isSuccess) rawMessage else "",
        isSuccess,
        statusCodeInt,
        responseBusinessCode.toString(),
        if (isSuccess) "" else config.businessFailureMessage(rawMessage)
    )
}

internal fun <T> MetaDataResponse<T>.fromMetaData(statusCodeInt: Int, config: DirectResponseBusinessFailureConfig): BaseResp<T?> {
    val metaInfo = meta
    // Without meta, the envelope's own status decides. A missing or 200 status is treated as
    // malformed and throws. Any other status, e.g. 500, becomes a failure whose status code is
    // that envelope value rather than statusCodeInt.
    if (metaInfo == null) {
        val envelopeStatus = status
        if (envelopeStatus == null || envelopeStatus == 200) {
            throw SerializationException("meta/data 响应缺少 meta")
        }
        val rawMessage = message.orEmpty()
        return BaseResp(
            null,
            rawMessage,
            false,
            envelopeStatus,
            "",
            config.businessFailureMessage(rawMessage)
        )
    }
    val responseBusinessCode = metaInfo.errNum ?: throw SerializationException("meta/data 响应缺少 meta.errNum")
    val additionalSuccess = config.isAdditionalSuccessCode(responseBusinessCode)
    // Both 0 and 200 count as success here, whereas fromMetaResult accepts only 200.
    val isSuccess = responseBusinessCode == 0 || responseBusinessCode == 200 || additionalSuccess
    val message = if (additionalSuccess) metaInfo.errMsg.orEmpty() else ""
    return buildMetaResult(statusCodeInt, metaInfo, data, isSuccess, message, config)
}

internal fun <T> MetaResultResponse<T>.fromMetaResult(statusCodeInt: Int, config: DirectResponseBusinessFailureConfig): BaseResp<T?> {
    val metaInfo = meta ?: throw SerializationException("meta/result 响应缺少 meta")
    val responseBusinessCode = metaInfo.errNum ?: throw SerializationException("meta/result 响应缺少 meta.errNum")
    val additionalSuccess = config.isAdditionalSuccessCode(responseBusinessCode)
    val isSuccess = responseBusinessCode == 200 || additionalSuccess
    val message = if (additionalSuccess) metaInfo.errMsg.orEmpty() else ""
    return buildMetaResult(statusCodeInt, metaInfo, result, isSuccess, message, config)
}

internal fun <T> RespTextResponse<T>.fromRespText(statusCodeInt: Int, config: DirectResponseBusinessFailureConfig): BaseResp<T?> {
    checkUnauthorized(status, message, config)?.let { return it as BaseResp<T?> }
    // The code is a string, so additionalSuccessCodes cannot apply. After trimming, only the exact
    // text "00000000" succeeds, and a missing code becomes an empty string and fails.
    val code = respCode.orEmpty().trim()
    val businessMessage = respMsg.orEmpty()
    if (code != "00000000") {
        return BaseResp(
            text.retainOnBusinessFailure(config),
            businessMessage,
            false,
            statusCodeInt,
            code,
            config.businessFailureMessage(businessMessage)
        )
    }
    return BaseResp(
        text,
        "",
        true,
        statusCodeInt,
        code
    )
}

internal fun <T> RetCodeBondsResponse<T>.fromRetCodeBonds(statusCodeInt: Int, config: DirectResponseBusinessFailureConfig): BaseResp<T?> {
    val responseBusinessCode = retCode ?: throw SerializationException("retCode/errorMsg/bonds 响应缺少 retCode")
    val additionalSuccess = config.isAdditionalSuccessCode(responseBusinessCode)
    val isSuccess = responseBusinessCode == 0 || additionalSuccess
    val rawMessage = errorMsg.orEmpty()
    return BaseResp(
        if (isSuccess || config.retainParsedPayloadOnBusinessFailure) bonds else null,
        if (additionalSuccess || !isSuccess) rawMessage else "",
        isSuccess,
        statusCodeInt,
        responseBusinessCode.toString(),
        if (isSuccess) "" else config.businessFailureMessage(rawMessage)
    )
}

internal fun <T> RetCodeDataResponse<T>.fromRetCodeData(statusCodeInt: Int, config: DirectResponseBusinessFailureConfig): BaseResp<T?> {
    val responseBusinessCode = retCode ?: throw SerializationException("retCode/retMsg/data 响应缺少 retCode")
    val additionalSuccess = config.isAdditionalSuccessCode(responseBusinessCode)
    val isSuccess = responseBusinessCode == 0 || additionalSuccess
    val rawMessage = retMsg.orEmpty()
    return BaseResp(
        if (isSuccess || config.retainParsedPayloadOnBusinessFailure) data else null,
        if (additionalSuccess || !isSuccess) rawMessage else "",
        isSuccess,
        statusCodeInt,
        responseBusinessCode.toString(),
        if (isSuccess) "" else config.businessFailureMessage(rawMessage)
    )
}

internal fun <T> StatusContentResponse<T>.fromStatusContent(config: DirectResponseBusinessFailureConfig, statusCodeInt: Int?): BaseResp<T?> {
    // The body's status wins, and the HTTP status is only a fallback; the chosen value is what
    // BaseResp reports as its status code. The business code is always empty, and the raw message
    // is kept even on success.
    val responseStatus = status ?: statusCodeInt ?: throw SerializationException("status/message/content 响应缺少 status")
    val isSuccess = responseStatus == 200 || config.isAdditionalSuccessCode(responseStatus)
    return BaseResp(
        if (isSuccess || config.retainParsedPayloadOnBusinessFailure) content else null,
        message.orEmpty(),
        isSuccess,
        responseStatus,
        "",
        if (isSuccess) "" else config.businessFailureMessage(message.orEmpty())
    )
}

internal fun <T> SuccessResultResponse<T>.fromSuccessResult(statusCodeInt: Int, config: DirectResponseBusinessFailureConfig): BaseResp<T?> {
    checkUnauthorized(status, message, config)?.let { return it as BaseResp<T?> }
    val responseSuccess = success ?: throw SerializationException("success/message/code/result 响应缺少 success")
    val responseBusinessCode = code ?: throw SerializationException("success/message/code/result 响应缺少 code")
    val additionalSuccess = config.isAdditionalSuccessCode(responseBusinessCode)
    // Both flags must agree: success=true with code 500 fails, and code 200 with success=false
    // also fails.
    val isSuccess = responseSuccess && (responseBusinessCode == 200 || additionalSuccess)
    val rawMessage = message.orEmpty()
    return BaseResp(
        if (isSuccess || config.retainParsedPayloadOnBusinessFailure) result else null,
        if (additionalSuccess || !isSuccess) rawMessage else "",
        isSuccess,
        statusCodeInt,
        responseBusinessCode.toString(),
        if (isSuccess) "" else config.businessFailureMessage(rawMessage)
    )
}

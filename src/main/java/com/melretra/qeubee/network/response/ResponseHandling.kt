/*
 * Provides shared helpers the network layer uses around a response. These are a single default
 * ResponseErrorHandler, a check for the DirectResponse annotation on the Retrofit method behind a
 * request, and validation that turns a DirectResponse annotation into a
 * DirectResponseBusinessFailureConfig.
 */
package com.melretra.qeubee.network.response

import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

internal val defaultResponseErrorHandler = ResponseErrorHandler()

internal fun Request.isDirectResponse(): Boolean {
    // Requests without a Retrofit Invocation tag, such as ones built by hand, are never treated as
    // direct responses.
    val invocation = tag(Invocation::class.java) ?: return false
    return invocation.method().isAnnotationPresent(DirectResponse::class.java)
}

internal fun Response.applyResponseHandling(
    requestStartTime: Long
): Response = defaultResponseErrorHandler.handleResponse(this, requestStartTime)

/** Whether the format carries a numeric business code that additional success codes can match. */
private fun hasNumericBusinessCode(format: ResponseFormat): Boolean =
    when (format) {
        ResponseFormat.RAW,
        ResponseFormat.RESP_TEXT,
        ResponseFormat.STATUS_DATA_RESULT -> false
        ResponseFormat.STATUS_CONTENT,
        ResponseFormat.RET_CODE_DATA,
        ResponseFormat.RET_CODE_BONDS,
        ResponseFormat.META_DATA,
        ResponseFormat.META_RESULT,
        ResponseFormat.SUCCESS_RESULT,
        ResponseFormat.CODE_BODY,
        ResponseFormat.CODE_DATA,
        ResponseFormat.CODE_RESULT -> true
    }

/**
 * Rejects combinations that cannot be honoured before building the config. These are RAW with any
 * non-default option, additionalSuccessCodes on a format without a numeric code, and status codes
 * without parseHttpErrorBody=true. For example, parseHttpErrorBodyStatusCodes=[500] with
 * parseHttpErrorBody=false throws IllegalArgumentException.
 */
internal fun DirectResponse.toBusinessFailureConfig(): DirectResponseBusinessFailureConfig {
    val hasBusinessFailureConfig = retainParsedPayloadOnBusinessFailure ||
        additionalSuccessCodes.isNotEmpty() ||
        businessFailureDisplayMessagePolicy != BusinessFailureDisplayMessagePolicy.CONTROLLED ||
        parseHttpErrorBody ||
        parseHttpErrorBodyStatusCodes.isNotEmpty()
    if (format == ResponseFormat.RAW && hasBusinessFailureConfig) {
        throw IllegalArgumentException("@DirectResponse business-failure configuration is not supported for RAW")
    }
    if (additionalSuccessCodes.isNotEmpty() && !hasNumericBusinessCode(format)) {
        throw IllegalArgumentException("@DirectResponse additionalSuccessCodes requires a numeric business-code response format")
    }
    if (parseHttpErrorBodyStatusCodes.isNotEmpty() && !parseHttpErrorBody) {
        throw IllegalArgumentException("@DirectResponse parseHttpErrorBodyStatusCodes requires parseHttpErrorBody=true")
    }
    // Arrays become sets, so duplicate codes collapse and the mappers test codes by membership.
    return DirectResponseBusinessFailureConfig(
        retainParsedPayloadOnBusinessFailure,
        additionalSuccessCodes.toSet(),
        businessFailureDisplayMessagePolicy,
        parseHttpErrorBody,
        parseHttpErrorBodyStatusCodes.toSet()
    )
}

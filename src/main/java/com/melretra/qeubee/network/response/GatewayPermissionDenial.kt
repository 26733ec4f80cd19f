/*
 * Recognizes a gateway's permission-denied error envelope in an OkHttp response body and builds a
 * matching BaseResp. isPermissionDenied decodes a peeked, size-limited copy of the body as
 * Envelope and passes its fields to matchesDenial, which needs status, retCode and message all
 * equal to the fixed constants. permissionDeniedResponse reuses those same constants.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody

internal object GatewayPermissionDenial {
    private const val PermissionDeniedStatus = 401
    private const val PermissionDeniedRetCode = "node-100"
    private const val PermissionDeniedMessage = "权限不足，无法访问"
    private const val MaxEnvelopeBodyBytes = 4096L

    /**
     * Extra envelope keys are ignored, so only the three compared fields affect the match.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun isPermissionDenied(body: ResponseBody): Boolean {
        val contentLength = body.contentLength()
        // An unknown length of -1 gets past this check, and the peek check below still caps it.
        if (contentLength == 0L || contentLength > MaxEnvelopeBodyBytes) {
            return false
        }
        return try {
            // Peek so the original response body stays readable for the caller.
            body.source().peek().use { source ->
                // More bytes than the limit means this is not a small error envelope.
                if (source.request(MaxEnvelopeBodyBytes + 1)) return false
                val content = source.asResponseBody(body.contentType()).string()
                val envelope = json.decodeFromString<Envelope>(content)
                matchesDenial(envelope.status, envelope.retCode, envelope.message)
            }
        } catch (e: SerializationException) {
            // A malformed or non-JSON body counts as not denied instead of failing the caller.
            false
        }
    }

    fun matchesDenial(status: Int?, retCode: String?, message: String?): Boolean {
        return status == PermissionDeniedStatus &&
            retCode == PermissionDeniedRetCode &&
            message == PermissionDeniedMessage
    }

    fun permissionDeniedResponse(): BaseResp<Any> {
        return BaseResp(
            message = PermissionDeniedMessage,
            status = PermissionDeniedStatus,
            code = PermissionDeniedRetCode,
            displayMessage = "请求失败，请稍后重试"
        )
    }

    /**
     * Every field defaults to null, so a missing key still decodes and then fails matchesDenial.
     */
    @Serializable
    data class Envelope(
        val status: Int? = null,
        val retCode: String? = null,
        val message: String? = null
    )
}

/*
 * Inspects each OkHttp response after it arrives, reports failed HTTP calls, and detects a
 * logged-out session. A session counts as logged out when the status is 401, or when a JSON body
 * carries status 401 with the fixed not-logged-in message. handleResponse drives the flow: it
 * reports errors, checks whether a 401 is a gateway permission denial, and builds a detection
 * string. It then reports the endpoint and invalidates the session unless the denial check
 * matched. The three actions are injected function parameters whose defaults forward to
 * GlobalConfig and NetworkErrorReporter, and every call to them swallows its exceptions.
 */
package com.melretra.qeubee.network.response

import app.network.GlobalConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.ByteString.Companion.decodeHex
import app.ip.NetworkErrorReporter
import java.io.IOException

internal class ResponseErrorHandler(
    private val reportHttpError: (okhttp3.Response, Long) -> Unit = ::logHttpError,
    private val reportUnauthorized: (String, String) -> Unit = ::reportUnauthorizedEndpoint,
    private val invalidateSession: () -> Unit = ::invalidateSessionAction
) {
    /**
     * Returns a diagnostic string only when the body decodes as an UnauthorizedResponse with
     * status 401 and the fixed message, and null otherwise. A SerializationException, for example
     * from a non-JSON body, yields null. An IOException closes the body and is rethrown, so it
     * propagates out of handleResponse.
     */
    fun extractErrorMessage(response: okhttp3.Response): String? {
        // Reads a peeked copy so the body stays available; UTF-8 without a foreign BOM is streamed,
        // everything else goes through ResponseBody.string().
        fun ResponseBody.decodeUnauthorizedResponse(): UnauthorizedResponse = source().peek().use { rawSource ->
            val charset = contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            // Streaming is used only when the declared charset is UTF-8 and the body does not
            // begin with any byte prefix in UTF_BOMS. Other bodies are re-read through
            // ResponseBody.string(), which applies OkHttp's own charset detection.
            if (charset == Charsets.UTF_8 && UTF_BOMS.none { rawSource.rangeEquals(0, it) }) {
                if (rawSource.rangeEquals(0, UTF8_BOM)) {
                    rawSource.skip(UTF8_BOM.size.toLong())
                }
                JSON.decodeFromStream(UnauthorizedResponse.serializer(), rawSource.inputStream())
            } else {
                JSON.decodeFromString(
                    UnauthorizedResponse.serializer(),
                    rawSource.asResponseBody(contentType()).string()
                )
            }
        }

        return response.body?.let { body ->
            val unauthorizedResp = try {
                body.decodeUnauthorizedResponse()
            } catch (e: IOException) {
                try {
                    body.close()
                } catch (closeError: Exception) {
                }
                throw e
            } catch (e: SerializationException) {
                return null
            }
            if (unauthorizedResp.status == 401 && unauthorizedResp.message == "未登录") {
                (try {
                    // The diagnostic is the raw body, capped at 4,000 bytes by peekBody. If
                    // peeking fails, the fixed status/message text is used instead.
                    response.peekBody(4_000).string()
                } catch (e: Exception) {
                    null
                }) ?: "status=401 message=未登录"
            } else {
                null
            }
        }
    }

    fun handleResponse(response: okhttp3.Response, requestStartTime: Long): okhttp3.Response {
        // Reporting failures are ignored so they never affect the response.
        if (!response.isSuccessful && response.code != 401) {
            try {
                reportHttpError(response, requestStartTime)
            } catch (e: Exception) {
            }
        }

        // Only a 401 can be a permission denial. For any other code the flag stays false, so a
        // body-based detection always leads to invalidateSession.
        val permissionDenied = if (response.code == 401) {
            try {
                response.body?.let(GatewayPermissionDenial::isPermissionDenied) == true
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }

        // A 401 is detected from the status line alone, e.g. "HTTP 401 Unauthorized", without
        // reading the body. Every other code, including 200, goes through extractErrorMessage.
        val detection = if (response.code == 401) {
            "HTTP ${response.code} ${response.message}"
        } else {
            extractErrorMessage(response)
        }

        detection?.let {
            try {
                reportUnauthorized(response.request.url.toString(), it)
            } catch (e: Exception) {
            }
            if (!permissionDenied) {
                try {
                    invalidateSession()
                } catch (e: Exception) {
                }
            }
        }

        return response
    }

    private companion object {
        val UTF8_BOM = "efbbbf".decodeHex()
        val UTF_BOMS = listOf(
            "0000feff",
            "fffe0000",
            "feff",
            "fffe"
        ).map { it.decodeHex() }

        val JSON = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
        }

        fun logHttpError(response: okhttp3.Response, requestStartTime: Long) {
            NetworkErrorReporter.logNetworkError(
                request = response.request,
                response = response,
                responseBody = null,
                processedResponseBody = "",
                error = null,
                startTime = requestStartTime
            )
        }

        fun reportUnauthorizedEndpoint(endpoint: String, diagnostic: String) {
            GlobalConfig.config.reportUnauthorized(endpoint, diagnostic)
        }

        fun invalidateSessionAction() {
            GlobalConfig.config.invalidateSession()
        }
    }
}

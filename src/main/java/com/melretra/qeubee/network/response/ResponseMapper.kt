/*
 * Turns Retrofit results and failures into BaseResp values. For a successful call, typeFor chooses
 * the wrapper type the converter should decode for a ResponseFormat, and convertBody casts the
 * decoded body back to that wrapper and hands it to the matching format adapter. For a failure,
 * errorResponse first logs or reports through logError, then lets parseErrorBody try to read an
 * HTTP error body through the same convertBody path. If that yields nothing, errorResponse builds
 * a failure from the exception kind. The file-level json instance is used only to decode
 * STATUS_CONTENT error bodies.
 */
package com.melretra.qeubee.network.response

import app.network.ErrorMessages
import app.network.GlobalConfig
import app.ip.NetworkErrorReporter
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import nc.SwarmLoggerLite
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException

/**
 * Ignores unknown keys, coerces invalid or null values to defaults, and accepts lenient syntax, so
 * malformed error bodies are more likely to decode.
 */
private val json = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
    isLenient = true
}

/**
 * Always returns success = false. The endpoint lambda is deferred so the name is built only if a
 * log or report message needs it.
 */
internal fun errorResponse(
    endpoint: () -> String,
    e: Exception,
    parseMode: ResponseFormat? = null,
    direct: DirectResponseBusinessFailureConfig = DirectResponseBusinessFailureConfig(),
    converter: Converter<ResponseBody, Any?>? = null,
    reportUnexpectedFailure: Boolean = true,
): BaseResp<Any> {
    // Reporting failures are swallowed so that logging can never stop the error response from
    // being built.
    try {
        logError(endpoint, e, reportUnexpectedFailure)
    } catch (loggingError: Exception) {
        SwarmLoggerLite.warn(
            tag = "NetworkRequest",
            message = "Failed to report network request error",
        )
    }
    // A parsed error body takes precedence over the exception-derived fallback below.
    val parsedError = parseErrorBody(e, parseMode, direct, converter)
    if (parsedError != null) {
        return parsedError
    }
    // The first matching branch wins. For example, an HttpException with code 404 gives status
    // 404, code HTTP_ERROR and the ErrorMessages text for 404, while any IOException gives status
    // 599.
    val derivedErrorResult = when (e) {
        is HttpException -> {
            Triple(e.code(), "HTTP_ERROR", ErrorMessages.httpErrorMessage(e.code()))
        }

        is SerializationException -> {
            Triple(500, "CLIENT_PARSE_ERROR", "数据解析失败，请稍后重试")
        }

        is IOException -> {
            Triple(599, "CLIENT_NETWORK_ERROR", "网络连接失败，请稍后重试")
        }

        else -> {
            Triple(500, "CLIENT_INTERNAL_ERROR", "请求失败，请稍后重试")
        }
    }

    return BaseResp(
        content = null,
        message = e.message?.takeIf { message -> message.isNotBlank() } ?: e::class.java.simpleName,
        success = false,
        status = derivedErrorResult.first,
        code = derivedErrorResult.second,
        displayMessage = derivedErrorResult.third,
    )
}

/**
 * The success argument is the status used for RAW and is passed to most adapters. httpStatusCode
 * reaches only the STATUS_CONTENT adapter.
 */
internal fun convertBody(
    body: Any?,
    success: Int,
    parseMode: ResponseFormat,
    direct: DirectResponseBusinessFailureConfig,
    httpStatusCode: Int? = null,
): BaseResp<Any> {
    // An identity check against the sentinel object, done before any format cast.
    if (body === GatewayPermissionDenial) {
        return GatewayPermissionDenial.permissionDeniedResponse()
    }
    // Each non-RAW branch needs a body of its own wrapper class. A null or mismatched body throws
    // SerializationException.
    val response = when (parseMode) {
        // Passes the body through unchanged, null included, and always reports success with status
        // equal to the success argument.
        ResponseFormat.RAW -> {
            BaseResp(
                content = body,
                success = true,
                status = success,
            )
        }

        ResponseFormat.STATUS_CONTENT -> {
            val response = body as? StatusContentResponse<*>
                ?: throw SerializationException("status/message/content 响应内容为空")
            response.fromStatusContent(direct, statusCodeInt = httpStatusCode)
        }

        ResponseFormat.STATUS_DATA_RESULT -> {
            val response = body as? StatusDataResultResponse<*>
                ?: throw SerializationException("status/message/data.result 响应内容为空")
            response.fromStatusDataResult(direct)
        }

        ResponseFormat.RET_CODE_DATA -> {
            val response = body as? RetCodeDataResponse<*>
                ?: throw SerializationException("retCode/retMsg/data 响应内容为空")
            response.fromRetCodeData(success, direct)
        }

        ResponseFormat.RET_CODE_BONDS -> {
            val response = body as? RetCodeBondsResponse<*>
                ?: throw SerializationException("retCode/errorMsg/bonds 响应内容为空")
            response.fromRetCodeBonds(success, direct)
        }

        ResponseFormat.META_DATA -> {
            val response = body as? MetaDataResponse<*>
                ?: throw SerializationException("meta/data 响应内容为空")
            response.fromMetaData(success, direct)
        }

        ResponseFormat.META_RESULT -> {
            val response = body as? MetaResultResponse<*>
                ?: throw SerializationException("meta/result 响应内容为空")
            response.fromMetaResult(success, direct)
        }

        ResponseFormat.SUCCESS_RESULT -> {
            val response = body as? SuccessResultResponse<*>
                ?: throw SerializationException("success/message/code/result 响应内容为空")
            response.fromSuccessResult(success, direct)
        }

        ResponseFormat.RESP_TEXT -> {
            val response = body as? RespTextResponse<*>
                ?: throw SerializationException("respCode/text 响应内容为空")
            response.fromRespText(success, direct)
        }

        ResponseFormat.CODE_BODY -> {
            val response = body as? CodeBodyResponse<*>
                ?: throw SerializationException("code/body 响应内容为空")
            response.fromCodeBody(success, direct)
        }

        ResponseFormat.CODE_DATA -> {
            val response = body as? CodeDataResponse<*>
                ?: throw SerializationException("code/message/data 响应内容为空")
            response.fromCodeData(success, direct)
        }

        ResponseFormat.CODE_RESULT -> {
            val response = body as? CodeResultResponse<*>
                ?: throw SerializationException("code/message/result 响应内容为空")
            response.fromCodeResult(success, direct)
        }
    }
    // Only business failures that still carry content, and only when the config flag is on.
    // parseErrorBody turns this flag off, so payloads taken from HTTP error bodies never reach
    // this call.
    if (
        !response.success &&
        response.content != null &&
        direct.retainParsedPayloadOnBusinessFailure
    ) {
        response.authorizeBusinessFailureContentMapping()
    }
    // The cast is unchecked; the content's runtime type is whatever the adapter produced.
    @Suppress("UNCHECKED_CAST")
    return response as BaseResp<Any>
}

/**
 * Must stay in step with the casts in convertBody. For example, CODE_DATA with content type String
 * yields CodeDataResponse<java.lang.String>, and RAW decodes the content type directly.
 */
internal fun typeFor(parseMode: ResponseFormat, contentType: Type): Type {
    return when (parseMode) {
        ResponseFormat.RAW -> contentType
        ResponseFormat.STATUS_CONTENT -> parameterizedType(
            StatusContentResponse::class.java,
            contentType
        )

        ResponseFormat.STATUS_DATA_RESULT -> parameterizedType(
            StatusDataResultResponse::class.java,
            contentType
        )

        ResponseFormat.RET_CODE_DATA -> parameterizedType(
            RetCodeDataResponse::class.java,
            contentType
        )

        ResponseFormat.RET_CODE_BONDS -> parameterizedType(
            RetCodeBondsResponse::class.java,
            contentType
        )

        ResponseFormat.META_DATA -> parameterizedType(
            MetaDataResponse::class.java,
            contentType
        )

        ResponseFormat.META_RESULT -> parameterizedType(
            MetaResultResponse::class.java,
            contentType
        )

        ResponseFormat.SUCCESS_RESULT -> parameterizedType(
            SuccessResultResponse::class.java,
            contentType
        )

        ResponseFormat.RESP_TEXT -> parameterizedType(
            RespTextResponse::class.java,
            contentType
        )

        ResponseFormat.CODE_BODY -> parameterizedType(CodeBodyResponse::class.java, contentType)
        ResponseFormat.CODE_DATA -> parameterizedType(CodeDataResponse::class.java, contentType)
        ResponseFormat.CODE_RESULT -> parameterizedType(
            CodeResultResponse::class.java,
            contentType
        )
    }
}

/**
 * Class types print their binary name, and other types fall back to toString.
 */
private fun typeToString(type: Type): String {
    return when (type) {
        is Class<*> -> type.name
        else -> type.toString()
    }
}

/**
 * Builds a ParameterizedType by hand with a null owner type. getActualTypeArguments hands out a
 * copy, so callers cannot change the stored arguments. equals accepts any ParameterizedType
 * implementation and compares raw type, owner and arguments.
 */
private fun parameterizedType(rawType: Type, vararg typeArguments: Type): ParameterizedType {
    // Copies the vararg arguments into this object's own array.
    val args = typeArguments.map { it }.toTypedArray()
    val ownerType: Type? = null
    return object : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> = args.copyOf()

        override fun getRawType(): Type = rawType

        override fun getOwnerType(): Type? = ownerType

        override fun equals(other: Any?): Boolean {
            if (other !is ParameterizedType) {
                return false
            }
            return rawType == other.rawType &&
                    ownerType == other.ownerType &&
                    args.contentEquals(other.actualTypeArguments)
        }

        override fun hashCode(): Int {
            return rawType.hashCode() * 31 + args.contentHashCode()
        }

        /**
         * Renders, for example,
         * "com.melretra.qeubee.network.response.CodeDataResponse<java.lang.String>".
         */
        override fun toString(): String {
            return typeToString(rawType) + "<" + args.joinToString(",") { typeToString(it) } + ">"
        }
    }
}

/**
 * Returns null whenever the error cannot become a failure response, and null makes errorResponse
 * fall back to the exception-kind mapping.
 */
private fun parseErrorBody(
    e: Exception,
    parseMode: ResponseFormat?,
    direct: DirectResponseBusinessFailureConfig,
    converter: Converter<ResponseBody, Any?>?,
): BaseResp<Any>? {
    if (e !is HttpException) {
        return null
    }
    if (parseMode == null) {
        return null
    }
    // An empty code set lets every HTTP code through. A non-empty set restricts parsing, so a set
    // of {400} with a 500 error returns null.
    if (
        direct.parseHttpErrorBodyStatusCodes.isNotEmpty() &&
        !direct.parseHttpErrorBodyStatusCodes.contains(e.code())
    ) {
        return null
    }
    // Returns null when the response or its error body is absent. use closes the body after the
    // single read.
    val errorBody = e.response()?.errorBody() ?: return null
    return try {
        // STATUS_CONTENT is decoded with the local json into JsonElement content and needs no
        // converter. Every other format needs the supplied converter.
        val parsedBody = if (parseMode == ResponseFormat.STATUS_CONTENT) {
            errorBody.use { stream ->
                json.decodeFromString(
                    StatusContentResponse.serializer(JsonElement.serializer()),
                    stream.string()
                )
            }
        } else {
            if (converter == null) {
                return null
            }
            errorBody.use { body ->
                converter.convert(body)
            }
        }

        // The HTTP code serves as both the success status and httpStatusCode. takeIf drops a body
        // that claims success, so such a body falls back to HTTP_ERROR.
        convertBody(
            body = parsedBody,
            success = e.code(),
            parseMode = parseMode,
            direct = direct.copy(retainParsedPayloadOnBusinessFailure = false),
            httpStatusCode = e.code(),
        ).takeIf { response -> !response.success }
    } catch (parseError: Exception) {
        SwarmLoggerLite.warn(
            tag = "NetworkRequest",
            message = "Failed to parse HTTP error response body",
        )
        null
    }
}

private fun logError(
    endpoint: () -> String,
    e: Exception,
    reportUnexpectedFailure: Boolean,
) {
    // The endpoint lambda runs at most once, and only when a message interpolates it.
    val endpointName by lazy(LazyThreadSafetyMode.NONE, endpoint)
    // Warns only for exception kinds other than HTTP, serialization and cancellation, and only
    // when the caller asks for it.
    if (reportUnexpectedFailure && e !is HttpException && e !is SerializationException && e !is CancellationException) {
        SwarmLoggerLite.warn(
            tag = "NetworkRequest",
            message = "DIRECT endpoint request failed endpoint=$endpointName exceptionType=${e::class.simpleName}",
        )
    }
    when {
        // isNetworkIoError is checked before the type branches, so it wins for any exception it
        // matches.
        NetworkErrorReporter.isNetworkIoError(e) -> {
            // Network I/O failures are not reported.
        }

        e is HttpException -> {
            // HTTP failures are returned as HTTP_ERROR responses and not reported.
        }

        e is SerializationException -> {
            // The stack trace is built lazily, only when a remote report is made, and truncated to
            // 4000 characters.
            val errorMessage by lazy {
                e.stackTraceToString()
            }
            if (reportUnexpectedFailure) {
                SwarmLoggerLite.error(
                    tag = "NetworkRequest",
                    message = "Failed to parse DIRECT response endpoint=$endpointName",
                )
            }
            // Outside the dev environment, JSON parse errors are reported whatever
            // reportUnexpectedFailure says.
            if (!GlobalConfig.config.isDevEnvironment()) {
                GlobalConfig.config.reportUnauthorized(
                    "JSON_PARSE_ERROR",
                    "Endpoint: $endpointName\nError: ${errorMessage.take(4000)}",
                )
            }
        }

        else -> {
            // wasReported keeps the same exception from being posted twice.
            if (!GlobalConfig.config.wasReported(e)) {
                GlobalConfig.config.postException("DIRECT endpoint: $endpointName", e)
            }
        }
    }
}

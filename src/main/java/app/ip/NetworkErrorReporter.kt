/*
 * Turns a failed OkHttp exchange into a NetworkErrorInfo and passes it to the reporting function
 * that GlobalConfig.config supplies. logNetworkError drops the report in a dev environment, when
 * an IOException occurs with no network available, or when classifyError returns NONE. Otherwise
 * buildErrorInfo collects request data through sanitizeHeaders and readRequestBody, response data
 * through copyHeaders, and environment data from GlobalConfig, IpAddressFetcher and
 * NetworkTypeDetector. The object keeps no state of its own: every value is read fresh on each
 * call.
 */
package app.ip

import app.network.GlobalConfig
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 网络错误上报协调器。
 *
 * 职责：捕获 OkHttp 异常或非 2xx 响应，整理上下文、分类错误、交给 [GlobalConfig] 注入的上报函数。
 * [logNetworkError] 是纯副作用入口：不抛异常、不返回值，内部已 try-catch 吞异常。
 */
object NetworkErrorReporter {

    // ── 用户身份：由 GlobalConfig 注入，null 回退为空串 ──
    fun userId(): String = GlobalConfig.config.userId() ?: ""

    fun userName(): String = GlobalConfig.config.userName() ?: ""

    fun mobile(): String = GlobalConfig.config.mobile() ?: ""

    fun isVisitor(): Boolean = GlobalConfig.config.isVisitor()

    // ── 网络状态：IP 与网络类型 ──
    fun localIp(): String? = IpAddressFetcher.getLocalIp()

    /**
     * The public IP may be null; buildErrorInfo stores it as an empty string.
     */
    fun publicIp(): String? = IpAddressFetcher.ip

    fun networkType(): String = NetworkTypeDetector.getNetworkType()

    /**
     * Header names are matched without regard to case, so "Cookie" and "cookie" are both masked. A
     * masked value keeps only its length: a 10-character Authorization value becomes the marker
     * with length 10. Any other value is cut to 200 characters. Names that differ only in case
     * stay as separate map entries, because the key keeps the original spelling.
     */
    fun sanitizeHeaders(h: Headers): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        for (i in 0 until h.size) {
            val name = h.name(i)
            val value = h.value(i)
            result[name] = when (name.lowercase()) {
                "authorization", "cookie" ->
                    if (value.isBlank()) "[空值]" else "***[已脱敏,长度:${value.length}]"
                else -> value.take(200)
            }
        }
        return result
    }

    /**
     * Duplex and one-shot bodies are not read: OkHttp allows a one-shot body to be written only
     * once, so writing it here would use it up. The masking regexes match only JSON string values
     * of "password" and "token"; a numeric token is left as it is. A 1500-character body keeps its
     * first 1000 characters plus the truncation marker. Any failure while writing or masking the
     * body returns the failure marker instead of throwing.
     */
    fun readRequestBody(r: Request): String {
        val rb = r.body ?: return ""
        return try {
            if (rb.isDuplex()) return "[已省略双工请求体]"
            if (rb.isOneShot()) return "[已省略一次性请求体]"
            Buffer().also { rb.writeTo(it) }.readUtf8()
                .replace(Regex("\"password\"\\s*:\\s*\"[^\"]*\""), "\"password\":\"***\"")
                .replace(Regex("\"token\"\\s*:\\s*\"[^\"]*\""), "\"token\":\"***\"")
                .let { if (it.length > 1000) it.take(1000) + "...[truncated]" else it }
        } catch (e: Exception) {
            "[读取失败]"
        }
    }

    /**
     * Copies response headers with values cut to 200 characters and no masking by name. If a name
     * repeats, associate keeps the last value. A null Headers gives an empty map.
     */
    fun copyHeaders(h: Headers?): Map<String, String> = h?.associate { it.first to it.second.take(200) } ?: emptyMap()

    /**
     * responseTime is the wall-clock difference in milliseconds, so startTime must come from
     * System.currentTimeMillis(); a start of 1000 and a current time of 1350 give 350. With no
     * response, the status code becomes 0 and the status message becomes empty.
     */
    fun buildErrorInfo(
        request: Request, response: Response?, responseBody: String?, processedResponseBody: String,
        error: Exception?, errorType: NetworkErrorType, startTime: Long
    ): NetworkErrorInfo {
        val responseTime = System.currentTimeMillis() - startTime
        val isDebug = false
        return NetworkErrorInfo(
            requestUrl = request.url.toString(),
            requestMethod = request.method,
            requestHeaders = sanitizeHeaders(request.headers),
            requestBody = readRequestBody(request),
            requestContentType = request.body?.contentType()?.toString(),
            httpStatusCode = response?.code ?: 0,
            httpStatusMessage = response?.message ?: "",
            responseHeaders = copyHeaders(response?.headers),
            originalResponseBody = responseBody ?: "",
            processedResponseBody = processedResponseBody,
            responseTime = responseTime,
            userId = userId(), userName = userName(), mobile = mobile(), isVisitor = isVisitor(),
            localIp = localIp() ?: "", publicIp = publicIp() ?: "",
            networkType = networkType(),
            isDevEnv = GlobalConfig.config.isDevEnvironment(), isDebugPackage = isDebug,
            errorType = errorType, networkException = error
        )
    }

    /** 判定一次 HTTP 交换是否算网络层错误。 */
    fun classifyError(response: Response?, responseBody: String?, error: Exception?): NetworkErrorType = when {
        // 有异常时由异常决定错误类型，不再看响应。
        error != null -> when (error) {
            is SocketTimeoutException -> NetworkErrorType.TIMEOUT
            is ConnectException -> NetworkErrorType.CONNECTION_FAILED
            is UnknownHostException -> NetworkErrorType.DNS_FAILED
            is SSLException -> NetworkErrorType.SSL_ERROR
            is IOException -> if (error.message?.contains("Canceled") == true) NetworkErrorType.NONE else NetworkErrorType.NETWORK_EXCEPTION
            else -> NetworkErrorType.NETWORK_EXCEPTION
        }
        // Reached only when error is null. isSuccessful covers codes 200 to 299, so 404 maps to
        // CLIENT_ERROR, 503 to SERVER_ERROR and 302 to HTTP_ERROR. In the exception branch above,
        // the specific IOException subclasses must be checked before the general IOException case,
        // or they would all become NETWORK_EXCEPTION; an IOException whose message contains
        // "Canceled" maps to NONE.
        response != null && !response.isSuccessful -> when (response.code) {
            in 400..499 -> NetworkErrorType.CLIENT_ERROR
            in 500..599 -> NetworkErrorType.SERVER_ERROR
            else -> NetworkErrorType.HTTP_ERROR
        }
        else -> NetworkErrorType.NONE
    }

    /** IO 异常且当前没有可用网络时返回 true。 */
    fun isNetworkIoError(error: Exception?, networkAvailable: Boolean = NetworkTypeDetector.isNetworkAvailable()): Boolean = error is IOException && !networkAvailable

    /** 上报入口：过滤无需上报的情形后组装错误信息并交给注入的上报函数，自身吞掉所有异常。 */
    fun logNetworkError(
        request: Request, response: Response?, responseBody: String?,
        processedResponseBody: String, error: Exception?, startTime: Long
    ) {
        // The config is read once and used for both the environment check and the final report.
        val cfg = GlobalConfig.config
        // 开发环境不上报。
        if (cfg.isDevEnvironment()) return
        // 无网络时的 IO 异常不上报。
        if (isNetworkIoError(error)) return
        // NONE covers successful responses, a null response with no error, and cancelled calls.
        // None of these are reported.
        val errorType = classifyError(response, responseBody, error)
        // NONE = 无需上报,提前返回,省掉 buildErrorInfo 的序列化开销。
        if (errorType == NetworkErrorType.NONE) return

        // 上报管线自己不能抛出:任何异常都不得把业务层拖死。
        try {
            // Building the record runs inside the try block because header reads, config lookups
            // and IP and network queries can throw as well as the report call.
            val info = buildErrorInfo(
                request, response, responseBody, processedResponseBody,
                error, errorType, startTime
            )
            // reportNetworkError is supplied through GlobalConfig; any exception it throws is
            // swallowed by the catch below.
            cfg.reportNetworkError(info)
        } catch (e: Exception) {
            // 上报失败时静默忽略。
        }
    }
}

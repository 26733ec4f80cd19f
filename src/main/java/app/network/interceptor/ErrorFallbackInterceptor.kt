/*
 * Wraps the rest of the chain and turns exceptions from chain.proceed into synthetic 599
 * responses, or rethrows them. The direct-response tag, the call's cancel state,
 * NetworkErrorReporter.isNetworkIoError, GlobalConfig.wasReported and isNetworkError together pick
 * the outcome and decide whether to log or report. A direct-response request gets an empty body
 * with an ExceptionWrapper tag on the response's request; other requests get a fixed JSON error
 * body. Failures in the check and report helpers are logged and swallowed, so the outcome follows
 * the original exception.
 */
package app.network.interceptor

import app.ip.NetworkErrorReporter
import app.network.GlobalConfig
import com.melretra.qeubee.network.response.ExceptionWrapper
import com.melretra.qeubee.network.response.isDirectResponse
import logging.Logger
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.util.concurrent.CancellationException
import org.json.JSONObject

/**
 * 网络层捕获错误回退拦截器
 *
 * 捕获连接或异步流错误（如 "Unbalanced enter/exit"），
 * 返回模拟错误响应并上报错误日志。
 *
 * 行为：
 * 1. 如果通过 tag 标记为直接响应（isDirectResponse = true）且是取消异常，取消调用并返回空内容的响应
 * 2. fallback 异常上报：上报异常和网络错误日志到服务端
 * 3. 网络相关异常返回包含错误信息的 JSON 响应，其他异常重新抛出
 *
 * 状态码：599 (自定义网络错误码)
 */
internal class ErrorFallbackInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The time is taken before proceed, so logNetworkError can measure how long the failed
        // call ran.
        val startTime = System.currentTimeMillis()
        val request = chain.request()

        return try {
            chain.proceed(request)
        } catch (e: Exception) {
            val isDirectResponse = request.isDirectResponse()
            
            // 如果请求被取消且是直接响应，触发 OkHttp 的真正取消
            if (isDirectResponse && (e is CancellationException || chain.call().isCanceled())) {
                chain.call().cancel()
                return buildFallbackResponse(chain, e)
            }
            
            // 检查是否是网络IO错误（需要过滤）
            val isNetworkIoError = try {
                NetworkErrorReporter.isNetworkIoError(e)
            } catch (checkException: Exception) {
                logError("connection_error_report_failed", checkException)
                false
            }
            
            // 检查该错误是否已上报（如果已上报，直接返回fallback，避免重复上报）
            val shouldReported = shouldReportError(e)
            
            // Every already-reported error returns a 599 here, even one the non-direct path below
            // would rethrow.
            if (!shouldReported) {
                // 异常已上报，直接返回fallback响应
                // 注意：被过滤的网络IO错误也会走这个分支，但不会记录日志
                if (!isNetworkIoError) {
                    logError("connection_error_already_reported", e)
                }
                // Direct-response requests get the empty body with the exception tag; other
                // requests get the JSON body.
                return buildFallbackResponse(chain, if (isDirectResponse) e else null)
            }
            
            // 只有非网络IO错误才记录日志并上报网络错误日志
            if (!isNetworkIoError) {
                logError("connection_failed", e)
                
                try {
                    NetworkErrorReporter.logNetworkError(
                        request = request,
                        response = null,
                        responseBody = null,
                        processedResponseBody = "",
                        error = e,
                        startTime = startTime
                    )
                } catch (reportError: Exception) {
                    logError("connection_error_report_failed", reportError)
                }
            }

            if (isDirectResponse) {
                // 直接响应返回空内容的响应，仅上报网络相关异常
                if (isNetworkError(e)) {
                    reportException(e)
                }
                buildFallbackResponse(chain, e)
            } else {
                // 网络相关异常上报后返回fallback响应，否则重新抛出
                if (isNetworkError(e)) {
                    // 网络错误，上报后返回fallback响应
                    reportException(e)
                    // This uses the JSON body with no exception tag, because no exception is
                    // passed.
                    buildFallbackResponse(chain)
                } else {
                    // 非网络相关异常，重新抛出
                    throw e
                }
            }
        }
    }

    /**
     * 构建 fallback 响应
     *
     * @param chain 拦截器链
     * @param exception 异常信息（用于判断 content 处理方式）
     * @return fallback 响应
     */
    private fun buildFallbackResponse(
        chain: Interceptor.Chain,
        exception: Exception? = null
    ): Response {
        // The tag is added to a copy, so the caller can read the exception from the response's
        // request while the chain's request is left as is.
        val originalRequest = chain.request()

        // 有异常时（如取消请求），在请求上保留异常标记
        val modifiedRequest = if (exception != null) {
            originalRequest.newBuilder()
                .tag(ExceptionWrapper::class.java, ExceptionWrapper(exception))
                .build()
        } else {
            originalRequest
        }

        // 有异常时返回空 body，否则返回包含错误信息的 JSON
        val responseBody = if (exception != null) {
            ""
        } else {
            // The body looks like {"success":false,"message":...,"content":null,"status":599},
            // with status matching the HTTP code.
            val responseBodyJson = JSONObject().apply {
                put("success", false)
                put("message", "网络连接失败，请稍后重试")
                put("content", JSONObject.NULL)
                put("status", 599)
            }
            responseBodyJson.toString()
        }

        // The protocol and code are set by hand because no network response exists. The media type
        // is application/json even when the body is empty.
        return Response.Builder()
            .request(modifiedRequest)
            .protocol(Protocol.HTTP_1_1)
            .code(599) // 使用 599 状态码表示网络错误
            .message("network interceptor fallback")
            .body(responseBody.toResponseBody("application/json".toMediaType()))
            .build()
    }

    /**
     * 异常上报：上报异常到服务端
     *
     * @param exception 需要上报的异常
     */
    private fun reportException(exception: Exception) {
        try {
            // 上报异常到服务端
            val config = GlobalConfig.config
            // postException failures are swallowed, so a report error never replaces the fallback
            // response or the rethrow.
            config.postException("ErrorFallbackInterceptor", exception)
        } catch (reportError: Exception) {
            logError("connection_error_report_failed", reportError)
        }
    }

    /**
     * 日志记录
     *
     * @param errorKey 错误描述
     * @param throwable 错误异常对象
     */
    private fun logError(errorKey: String, throwable: Exception) {
        Logger.d("[ErrorFallbackInterceptor:$errorKey] ${throwable.message}")
    }

    /**
     * 检查异常是否应该上报到服务端
     *
     * @param exception 需要检查的异常
     * @return 如果应该上报错误返回 true，否则返回 false
     */
    private fun shouldReportError(exception: Exception): Boolean {
        return try {
            val config = GlobalConfig.config
            // The result is inverted: true here means the exception was not yet reported.
            !config.wasReported(exception)
        } catch (reportError: Exception) {
            logError("connection_error_report_failed", reportError)
            false
        }
    }

    /**
     * 判断异常是否是网络相关异常
     *
     * @param exception 需要判断的异常
     * @return 如果是网络错误返回 true，否则返回 false
     */
    private fun isNetworkError(exception: Exception): Boolean {
        // 检查异常类型
        if (exception is IOException) {
            // Any IOException counts, including timeouts and unknown-host errors.
            return true
        }
        
        // 检查状态异常
        if (exception is IllegalStateException) {
            val message = exception.message
            // Only an IllegalStateException whose message contains this text matches; other
            // IllegalStateExceptions fall through to the stack check.
            if (message != null && message.contains("Unbalanced enter/exit")) {
                return true
            }
        }
        
        // 检查堆栈信息
        val stackTrace = exception.stackTrace
        // Any frame from okhttp3, okio or com.android.okhttp matches. Because later interceptors
        // run inside okhttp3 chain frames, an exception they throw usually matches too.
        return stackTrace.any { stack ->
            stack.className.startsWith("okhttp3.") ||
            stack.className.startsWith("okio.") ||
            stack.className.startsWith("com.android.okhttp.")
        }
    }
}

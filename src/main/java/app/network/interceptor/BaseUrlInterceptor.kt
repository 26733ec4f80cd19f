/*
 * Rewrites each outgoing OkHttp request before it moves on down the chain. It may swap the scheme,
 * host and port for a base URL picked by the request's annotation value. It then adds platform and
 * version headers, plus device, auth and content headers, depending on whether the target host is
 * trusted. Trust is judged on the URL the request will actually go to, and every header write goes
 * through setHeader. If building the request throws IllegalArgumentException, the error is logged
 * and reported, and rebuildRequest makes a plain copy with only the URL swap and sensitive-header
 * removal.
 */
package app.network.interceptor

import app.device.DeviceInfoProvider
import app.network.GlobalConfig
import app.network.TrustedHosts
import com.blankj.utilcode.util.AppUtils
import com.melretra.qeubee.network.response.getAnnotationValue
import logging.Logger
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class BaseUrlInterceptor : Interceptor {

    companion object {
        /**
         * Both paths are matched with contains on the encoded path, so any longer path that
         * includes this text also gets the multipart content type.
         */
        private const val UPLOAD_IMAGE_PATH = "/api/user/advice/Imgs"
        private const val UPLOAD_HEADER_PATH = "/api/user/uploadUserHeader"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalUrl = originalRequest.url
        // Null when the request has no annotation value, when GlobalConfig gives no base URL for
        // it, or when that base URL does not parse.
        val annotationUrl = originalRequest.getAnnotationUrl()
        val targetUrl = annotationUrl ?: originalUrl
        
        // Trust is checked on the rewritten URL, so an annotation that points to an untrusted host
        // loses auth headers even if the original host was trusted.
        val isTrustedHost = TrustedHosts.isTrustedHost(targetUrl)
        // Device headers need both a trusted host and the config flag. If either is
        // false, they are left off. Auth headers need only a trusted host.
        val isDevEnv = isTrustedHost && GlobalConfig.config.isDevEnvironment()
        
        val newRequestBuilder = originalRequest.newBuilder()
        
        // Only IllegalArgumentException is caught here; any other exception thrown while building,
        // such as from getDeviceInfo or GlobalConfig, propagates out of intercept.
        val newRequest = try {
            newRequestBuilder.setHeader("platform", "android")
            newRequestBuilder.setHeader("qb-platform-os", "android")
            newRequestBuilder.safeSetHeader("qb-app-version", AppUtils.getAppVersionName())
            newRequestBuilder.setHeader("versionCode", AppUtils.getAppVersionCode().toString())
            // The urlname header is removed on both the normal path and the rebuildRequest path.
            newRequestBuilder.removeHeader("urlname")
            
            // Only the scheme, host and port change; the path, query and fragment stay those of
            // the original URL.
            if (annotationUrl != null) {
                newRequestBuilder.url(annotationUrl)
            }
            
            // This runs after the caller's headers are copied, so a Cookie or Authorization set
            // upstream is removed before the request leaves for an untrusted host.
            if (!isTrustedHost) {
                SensitiveHeaderStripper.removeSensitiveHeaders(newRequestBuilder)
            }
            
            if (isDevEnv) {
                val deviceInfo = DeviceInfoProvider.getDeviceInfo()
                newRequestBuilder.setHeader("brand", deviceInfo.brandModel)
                newRequestBuilder.setHeader("systemVersion", deviceInfo.systemVersion)
                newRequestBuilder.setHeader("isPhysicalDevice", deviceInfo.isPhysicalDevice)
                newRequestBuilder.setHeader("incremental", deviceInfo.incremental)
                newRequestBuilder.setHeader("mac", deviceInfo.mac)
            }
            
            // WebSocket requests get no Accept, auth, credentials or content-type headers.
            if (!isWebSocketRequest(originalRequest)) {
                // The path equals the original one, because buildServiceUrl changes only the
                // scheme, host and port.
                val path = targetUrl.encodedPath
                
                newRequestBuilder.setHeader("Accept", "application/json")
                
                if (isTrustedHost) {
                    val authorization = GlobalConfig.config.token()
                    
                    // With no token, none of the three headers is written. With a token but no
                    // userId, both ID headers are still sent empty because allowEmpty is true.
                    if (authorization != null) {
                        val userId = GlobalConfig.config.userId() ?: ""
                        newRequestBuilder.setHeader("Authorization", authorization)
                        newRequestBuilder.setHeader("userId", userId, allowEmpty = true)
                        newRequestBuilder.setHeader("Access-Token", userId, allowEmpty = true)
                    }
                }
                
                val method = originalRequest.method
                // POST, DELETE and other methods get no credentials header.
                if (method == "GET" || method == "PUT") {
                    newRequestBuilder.setHeader("credentials", "include")
                }
                
                // Every non-WebSocket request gets a content-type header, including a GET with no
                // body, and it replaces any value the caller set.
                if (isUploadRequest(path)) {
                    newRequestBuilder.setHeader("content-type", "multipart/form-data")
                } else {
                    newRequestBuilder.setHeader("content-type", "application/json")
                }
            }
            
            newRequestBuilder.build()
        } catch (error: IllegalArgumentException) {
            Logger.d("[BaseUrlInterceptor] ❌ Invalid request error: ${error.message}")
            try {
                val config = GlobalConfig.config
                config.reportRequestBuildException(originalRequest, error, "BaseUrlInterceptor")
                config.postException("BaseUrlInterceptor", error)
            } catch (reportError: Exception) {
                Logger.d("[BaseUrlInterceptor] Failed to report invalid request: ${reportError.message}")
            }
            
            // The builder starts fresh from originalRequest, so partial edits made in the try
            // block are dropped, along with all the platform, device, auth and content headers.
            rebuildRequest(originalRequest, annotationUrl)
        }
        return chain.proceed(newRequest)
    }
    
    private fun Request.getAnnotationUrl(): HttpUrl? {
        val annotation = getAnnotationValue() ?: return null
        val baseUrl = GlobalConfig.config.baseUrl(annotation) ?: return null
        return buildServiceUrl(baseUrl)
    }
    
    private fun Request.buildServiceUrl(baseUrl: String): HttpUrl? {
        val parsedBaseUrl = baseUrl.toHttpUrlOrNull() ?: return null
        val scheme = if (baseUrl.startsWith("https")) "https" else "http"
        return url.newBuilder()
            .scheme(scheme)
            .host(parsedBaseUrl.host)
            .port(parsedBaseUrl.port)
            .build()
    }
    
    private fun isUploadRequest(path: String): Boolean {
        return path.contains(UPLOAD_IMAGE_PATH) || path.contains(UPLOAD_HEADER_PATH)
    }
    
    private fun isWebSocketRequest(request: Request): Boolean {
        val url = request.url.toString()
        return url.startsWith("ws://", ignoreCase = true) ||
                url.startsWith("wss://", ignoreCase = true) ||
                request.header("Upgrade")?.equals("websocket", ignoreCase = true) == true
    }
    
    // Replaces the header; an empty sanitized value is only written when allowEmpty is set
    private fun setHeader(builder: Request.Builder, name: String, value: String?, allowEmpty: Boolean = false) {
        val safeValue = sanitizeHeaderValue(value)
        // The old value is removed before the empty check, so a skipped header leaves no header of
        // that name at all.
        builder.removeHeader(name)
        if (safeValue.isEmpty() && !allowEmpty) {
            // This logs only when a non-empty value was rejected; a null or empty input is skipped
            // silently.
            if (!value.isNullOrEmpty()) {
                Logger.d("[BaseUrlInterceptor] Header \"$name\" skipped due to unsupported characters.")
            }
            return
        }
        builder.addHeader(name, safeValue)
    }
    
    @JvmName("setHeaderOn")
    private fun Request.Builder.setHeader(name: String, value: String?, allowEmpty: Boolean = false) {
        setHeader(this, name, value, allowEmpty)
    }
    
    /**
     * Same as setHeader with allowEmpty false.
     */
    private fun Request.Builder.safeSetHeader(name: String, value: String?) {
        setHeader(this, name, value)
    }
    
    /**
     * Returns the value unchanged when every char is printable ASCII (space to tilde) and it
     * neither starts nor ends with a space. Otherwise it drops every char outside that range and
     * trims the result.
     */
    private fun sanitizeHeaderValue(value: String?): String {
        if (value.isNullOrEmpty()) {
            return ""
        }
        
        // This check only logs; the actual removal happens below.
        if (value.any { it !in ' '..'~' }) {
            Logger.d("[BaseUrlInterceptor] Header value contains unsupported characters.")
        }
        
        if (value.all { it in ' '..'~' }) {
            // When all chars are printable, the only one below '!' is a space, so this branch
            // catches a leading or trailing space.
            if (value.first() < '!' || value.last() < '!') {
                // Continue to sanitize
            } else {
                return value
            }
        }
        
        val sanitized = buildString {
            value.forEach { ch ->
                if (ch.code in 0x20..0x7E) {
                    append(ch)
                }
            }
        }.trim()
        
        return sanitized
    }
    
    /**
     * 重建请求时也移除外部 URL 的敏感字段
     */
    private fun rebuildRequest(originalRequest: Request, baseUrl: HttpUrl?): Request {
        // fallbackUrl is the same URL as targetUrl in intercept, so the trust decision here
        // matches the one made before the failure.
        val fallbackUrl = baseUrl ?: originalRequest.url
        val builder = originalRequest.newBuilder()
        builder.removeHeader("urlname")
        if (baseUrl != null) {
            Logger.d("[BaseUrlInterceptor] Rebuilding request with annotation base url")
            builder.url(baseUrl)
        }
        
        // 重建时也检查是否为外部 URL
        val isTrustedHost = TrustedHosts.isTrustedHost(fallbackUrl)
        if (!isTrustedHost) {
            SensitiveHeaderStripper.removeSensitiveHeaders(builder)
        }
        
        return builder.build()
    }
}

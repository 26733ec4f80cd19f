/*
 * Removes cookie, auth, user ID and device headers from any request whose URL TrustedHosts
 * rejects. It does this as a standalone interceptor or through removeSensitiveHeaders, which
 * BaseUrlInterceptor calls on its own builder.
 */
package app.network.interceptor

import app.network.TrustedHosts
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class SensitiveHeaderStripper : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(stripSensitiveHeaders(chain.request()))
    }

    fun stripSensitiveHeaders(request: Request): Request {
        if (TrustedHosts.isTrustedHost(request.url)) {
            return request
        }
        val builder = request.newBuilder()
        removeSensitiveHeaders(builder)
        return builder.build()
    }

    companion object {
        /**
         * OkHttp removes headers by case-insensitive name, so lower-case variants such as cookie
         * are removed as well.
         */
        private val sensitiveHeaders = listOf(
            "Cookie",
            "Authorization",
            "userId",
            "Access-Token",
            "brand",
            "systemVersion",
            "isPhysicalDevice",
            "incremental",
            "mac"
        )

        fun removeSensitiveHeaders(builder: Request.Builder) {
            sensitiveHeaders.forEach { header -> builder.removeHeader(header) }
        }
    }
}

/*
 * OkHttp interceptor that passes each request unchanged down the chain and returns the response as
 * is.
 */
package app.network.interceptor2

import app.network.route.ServiceEndpoint
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 直接放行请求的拦截器。
 */

class PassThroughInterceptor(val client: ServiceEndpoint?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    private companion object
}

/*
 * Records the time just before the rest of the chain runs and passes responses of DirectResponse
 * requests to applyResponseHandling, falling back to the unmodified response when that call
 * returns null.
 */
package app.network.client

import com.melretra.qeubee.network.response.applyResponseHandling
import com.melretra.qeubee.network.response.isDirectResponse
import okhttp3.Interceptor
import okhttp3.Response

class ResponseTimingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = System.currentTimeMillis()
        val request = chain.request()
        val response = chain.proceed(request)
        return response.takeIf { request.isDirectResponse() }?.applyResponseHandling(startTime)
            ?: response
    }
}

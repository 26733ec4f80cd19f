/*
 * Wraps a Retrofit call so that every response reaching processResponse is handed back as a
 * successful Response carrying a built response object, whatever the HTTP status. The synchronous
 * execute and the asynchronous ResponseCallback both use processResponse. It converts 2xx bodies
 * with convertBody and all other statuses with errorResponse, using the format, business-failure
 * config and optional error converter fixed at construction. Cancellation, timeout and request are
 * forwarded to the delegate.
 */
package com.melretra.qeubee.network.response

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response

internal class DirectResponseCall(
    private val delegate: Call<Any?>,
    private val responseFormat: ResponseFormat,
    private val businessFailureConfig: DirectResponseBusinessFailureConfig,
    private val errorConverter: Converter<ResponseBody, Any?>?
) : Call<Any?> {
    /**
     * Clones the delegate instead of sharing it, because a Retrofit call runs once; the copy keeps
     * the same format, config and converter.
     */
    override fun clone(): Call<Any?> = DirectResponseCall(
        delegate = delegate.clone(),
        responseFormat = responseFormat,
        businessFailureConfig = businessFailureConfig,
        errorConverter = errorConverter
    )

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun execute(): Response<Any?> = delegate.execute().processResponse()

    override fun enqueue(callback: Callback<Any?>) {
        delegate.enqueue(
            ResponseCallback(callback, this)
        )
    }

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun cancel() {
        delegate.cancel()
    }

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()

    /**
     * Lazy endpoint accessor, passed by reference to the response mapper.
     * Falls back to "unknown" when the request URL cannot be read.
     */
    private fun endpoint(): String =
        try {
            // Referenced as ::endpoint so the URL is read only if the error path asks for it.
            delegate.request().url.toString()
        } catch (_: Exception) {
            "unknown"
        }

    private fun Response<Any?>.processResponse(): Response<Any?> {
        // A 2xx body goes to convertBody with its HTTP code; any exception thrown there becomes an
        // error body built from only the endpoint and that exception.
        val baseResp = if (isSuccessful) {
            try {
                convertBody(
                    body(),
                    code(),
                    responseFormat,
                    businessFailureConfig
                )
            } catch (e: Exception) {
                errorResponse(::endpoint, e)
            }
        } else {
            // A failure wrapped in ExceptionWrapper on the raw request is reported in place of
            // HttpException, and reportUnexpectedFailure is then false.
            val failure = raw().request.tag(ExceptionWrapper::class.java)
            // A 401 without a wrapper whose error body GatewayPermissionDenial recognizes returns
            // early: the body is closed and the result is a success carrying
            // permissionDeniedResponse. Any other 401 falls through to errorResponse with
            // HttpException.
            if (failure == null && code() == 401) {
                errorBody()?.let { body ->
                    if (GatewayPermissionDenial.isPermissionDenied(body)) {
                        body.close()
                        return Response.success<Any?>(
                            GatewayPermissionDenial.permissionDeniedResponse()
                        )
                    }
                }
            }
            failure?.let { errorBody()?.close() }
            errorResponse(
                ::endpoint,
                failure?.exception ?: HttpException(this),
                responseFormat,
                businessFailureConfig,
                errorConverter,
                reportUnexpectedFailure = failure == null
            )
        }
        return Response.success<Any?>(baseResp)
    }

    private class ResponseCallback(
        private val callback: Callback<Any?>,
        private val owner: DirectResponseCall
    ) : Callback<Any?> {
        override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
            // with(owner) gives access to the private extension, and the wrapper, not the
            // delegate, is handed to the callback.
            callback.onResponse(owner, with(owner) { response.processResponse() })
        }

        override fun onFailure(call: Call<Any?>, throwable: Throwable) {
            // An Exception on a call that was not cancelled becomes an error body delivered
            // through onResponse. Cancelled calls and Errors still go to onFailure.
            if (!call.isCanceled && throwable is Exception) {
                callback.onResponse(
                        owner,
                        Response.success<Any?>(
                            errorResponse(
                                owner::endpoint,
                                throwable,
                                owner.responseFormat,
                                owner.businessFailureConfig,
                                owner.errorConverter
                            )
                        )
                )
            } else {
                callback.onFailure(owner, throwable)
            }
        }
    }
}

/*
 * Per-method adapter that gives Retrofit the body type derived by typeFor from the format and body
 * type. It wraps each call in a DirectResponseCall carrying the same format, config and error
 * converter.
 */
package com.melretra.qeubee.network.response

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import java.lang.reflect.Type

internal class DirectResponseCallAdapter(
    private val bodyType: Type,
    private val responseFormat: ResponseFormat,
    private val businessFailureConfig: DirectResponseBusinessFailureConfig,
    private val errorConverter: Converter<ResponseBody, Any?>?
) : CallAdapter<Any?, Call<Any?>> {
    /**
     * Retrofit converts the raw body to this type, not to BaseResp<T>.
     */
    override fun responseType(): Type =
        typeFor(
            responseFormat,
            bodyType
        )

    override fun adapt(call: Call<Any?>): Call<Any?> = DirectResponseCall(
        delegate = call,
        responseFormat = responseFormat,
        businessFailureConfig = businessFailureConfig,
        errorConverter = errorConverter
    )
}

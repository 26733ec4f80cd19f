/*
 * Call-adapter factory that claims only methods annotated with DirectResponse and returns null for
 * all others, so Retrofit moves on to the next factory. It checks that the method returns
 * Call<BaseResp<T>>, extracts T, turns the annotation into a DirectResponseBusinessFailureConfig
 * and resolves the wire type with typeFor. From these it builds a DirectResponseCallAdapter.
 * Instances are created only through create().
 */
package com.melretra.qeubee.network.response

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class DirectResponseCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        val annotation =
            annotations.filterIsInstance<DirectResponse>().firstOrNull() ?: return null
        // Any return type other than Call fails here with IllegalArgumentException.
        require(getRawType(returnType) == Call::class.java) { "@DirectResponse only supports Retrofit Call return types" }
        val parameterizedCall = returnType as? ParameterizedType
            ?: throw IllegalArgumentException("@DirectResponse Call must declare BaseResp<T>")
        // For Call<BaseResp<List<Item>>> this yields BaseResp<List<Item>>, and the step below
        // yields List<Item>.
        val responseType = getParameterUpperBound(0, parameterizedCall)
        require(
            getRawType(responseType) == BaseResp::class.java && responseType is ParameterizedType
        ) { "@DirectResponse method must return BaseResp<T>" }
        val bodyType = getParameterUpperBound(0, responseType)
        val businessFailureConfig = annotation.toBusinessFailureConfig()
        val resolvedType = typeFor(annotation.format, bodyType)

        // Pre-resolve the error converter only if HTTP error-body parsing is enabled.
        val errorConverter = if (businessFailureConfig.parseHttpErrorBody) {
            // The converter targets resolvedType, the same type the adapter reports as its
            // responseType, and receives the method's annotations.
            retrofit.responseBodyConverter<Any?>(resolvedType, annotations)
        } else {
            null
        }

        return DirectResponseCallAdapter(
            bodyType = bodyType,
            responseFormat = annotation.format,
            businessFailureConfig = businessFailureConfig,
            errorConverter = errorConverter
        )
    }

    companion object {
        fun create() = DirectResponseCallAdapterFactory()
    }
}

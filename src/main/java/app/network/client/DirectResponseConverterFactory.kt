/*
 * Retrofit converter factory that handles only methods carrying the DirectResponse annotation,
 * passing serialization to the kotlinx factory and wrapping its response converters in
 * DirectResponseBodyConverter.
 */
package app.network.client

import com.melretra.qeubee.network.response.DirectResponse
import kotlinx.serialization.SerializationException
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody

internal class DirectResponseConverterFactory(
    private val kotlinxFactory: Converter.Factory
) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Returning null lets Retrofit try the next registered factory for unannotated methods.
        if (methodAnnotations.none { it is DirectResponse }) return null
        val typeName = type.toString()
        // This fails only when the type name contains both strings, so Map<String, Object> is
        // rejected while Map<String, String> or a plain DTO passes.
        require(!typeName.contains("java.util.Map") || !typeName.contains("java.lang.Object")) {
            "DIRECT request bodies must use a kotlinx-serializable typed DTO"
        }
        return kotlinxFactory.requestBodyConverter(
            type,
            parameterAnnotations,
            methodAnnotations,
            retrofit
        )
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (annotations.none { it is DirectResponse }) return null
        // Unlike the request side, a missing kotlinx converter here is an error rather than a
        // fallthrough to other factories.
        val delegate = kotlinxFactory.responseBodyConverter(type, annotations, retrofit)
            ?: throw SerializationException("DIRECT response has no kotlinx converter for $type")
        @Suppress("UNCHECKED_CAST")
        return DirectResponseBodyConverter(delegate as Converter<ResponseBody, Any?>)
    }
}

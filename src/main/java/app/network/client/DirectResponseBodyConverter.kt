/*
 * Wraps a delegate response converter so that a permission-denial body yields the
 * GatewayPermissionDenial object itself instead of a parsed value, and any parse error surfaces as
 * a SerializationException.
 */
package app.network.client

import com.melretra.qeubee.network.response.GatewayPermissionDenial
import kotlinx.serialization.SerializationException
import okhttp3.ResponseBody
import retrofit2.Converter

internal class DirectResponseBodyConverter(
    private val delegate: Converter<ResponseBody, Any?>
) : Converter<ResponseBody, Any?> {

    /**
     * use closes the body after conversion, even when either branch throws.
     */
    override fun convert(value: ResponseBody): Any? = value.use { body ->
        if (GatewayPermissionDenial.isPermissionDenied(body)) {
            GatewayPermissionDenial
        } else {
            try {
                delegate.convert(body)
            } catch (cause: Exception) {
                throw SerializationException("DIRECT response parsing failed", cause)
            }
        }
    }
}

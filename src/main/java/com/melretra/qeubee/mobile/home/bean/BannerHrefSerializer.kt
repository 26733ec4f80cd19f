/*
 * Reads a banner href from the raw JSON element. A string is parsed again before decoding, and
 * blank, non-object or malformed input becomes null. Encoding goes unchanged to the generated
 * nullable serializer.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Accepts the href either as a JSON object or as a string containing a JSON object.
internal object BannerHrefSerializer : KSerializer<HrefBean?> {
    private val delegate = HrefBean.serializer().nullable

    /**
     * Reusing the nullable delegate's descriptor keeps the schema and the written form the same as
     * the plain generated serializer.
     */
    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: HrefBean?) {
        delegate.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): HrefBean? {
        // Only a JSON format can hand over the raw element this needs, so any other decoder fails
        // here.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("Banner href requires JSON")
        var element = jsonDecoder.decodeJsonElement()
        return try {
            if (element is JsonPrimitive && element.isString) {
                if (element.content.isBlank()) {
                    return null
                }
                // This parses with the default Json instance, not jsonDecoder.json, so the
                // caller's format settings do not apply to the inner text.
                element = Json.parseToJsonElement(element.content)
            }
            when (element) {
                is JsonObject -> jsonDecoder.json.decodeFromJsonElement(HrefBean.serializer(), element)
                else -> null
            }
        } catch (_: SerializationException) {
            // A malformed string, or an object that fails HrefBean decoding with
            // SerializationException, yields a null href instead of failing the whole banner.
            null
        }
    }
}

/*
 * Helpers that read JSON objects and return null instead of failing, plus an object wrapper that
 * exposes the same helpers.
 */
package net.prilenor

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

/**
 * A nested object comes back as its JSON text and a primitive as its content, null for JSON null.
 * An array or a missing key gives null.
 */
fun JsonObject.stringValue(key: String): String? {
    return when (val element = get(key)) {
        is JsonObject -> element.toString()
        is JsonPrimitive -> element.contentOrNull
        else -> null
    }
}

fun Json.parseObjectOrNull(text: String): JsonObject? {
    // Text that fails to parse or is not an object yields null instead of throwing.
    return runCatching { parseToJsonElement(text).jsonObject }.getOrNull()
}

fun JsonObject.primitiveValue(key: String): String? {
    val element = this[key] as? JsonPrimitive ?: return null
    return element.contentOrNull
}

fun JsonObject.objectField(key: String): JsonObject? = run { val o = this[key]; if (o is JsonObject) o else null }

/**
 * The PayloadJsonUtils.xxx(...) form the handlers use.
 */
object PayloadJsonUtils {
    fun getString(content: JsonObject, key: String): String? = content.stringValue(key)

    fun getJsonObject(content: JsonObject, key: String): JsonObject? = content.objectField(key)

    fun decode(json: Json, text: String): JsonObject? = json.parseObjectOrNull(text)
}

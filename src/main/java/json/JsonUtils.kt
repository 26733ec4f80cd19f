package json

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * JSON text of serializable values, for socket requests and stored lists.
 */
object JsonUtils {
    val json = Json { ignoreUnknownKeys = true }

    inline fun <reified T> toJson(value: T): String? = runCatching { json.encodeToString(value) }.getOrNull()

    inline fun <reified T> fromJson(text: String): T? = runCatching { json.decodeFromString<T>(text) }.getOrNull()
}

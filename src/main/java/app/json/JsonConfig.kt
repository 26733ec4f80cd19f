/*
 * Shared Json setup: skips unknown keys, coerces bad values to defaults, writes defaults.
 */
package app.json

import kotlinx.serialization.json.Json

object JsonConfig {
    val json: Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }
}

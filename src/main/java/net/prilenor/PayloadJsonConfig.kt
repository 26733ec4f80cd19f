/*
 * Shares one lenient Json instance: unknown keys are ignored, and nulls or unknown enum values
 * fall back to property defaults.
 */
package net.prilenor

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private val config = Json {
    configure()
}

fun parser(): Json = config

private fun JsonBuilder.configure() {
    ignoreUnknownKeys = true
    coerceInputValues = true
}

/** The PayloadJsonConfig.json() form the handlers use. */
object PayloadJsonConfig {
    fun json(): Json = parser()
}

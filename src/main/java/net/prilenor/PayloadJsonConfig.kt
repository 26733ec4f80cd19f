package net.prilenor

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Built once at load. parser() returns this same instance.
 */
private val config = Json {
    configure()
}

fun parser(): Json = config

private fun JsonBuilder.configure() {
    e(true)
    c(true)
}

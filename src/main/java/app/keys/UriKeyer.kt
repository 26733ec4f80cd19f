/*
 * Builds a key only for android.resource URIs, as the URI text plus the current configuration's
 * key, so a configuration change yields a different key; other schemes give null.
 */
package app.keys

import app.config.ConfigKeys
import app.data.Uri
import app.request.LineData

/**
 * Keys android.resource URIs together with the current resource configuration.
 */
internal class UriKeyer : MoreShareAdapter<Uri> {
    override fun keyOf(
        data: Uri,
        context: LineData
    ): String? = when (data.scheme) {
        "android.resource" -> {
            ConfigKeys.of(context.context.resources.configuration)
                .let { "$data:$it" }
        }
        else -> null
    }
}

package start

import android.content.Intent
import android.os.Bundle

/**
 * The start's Bundle extras: an entry of -Dstart.extras whose key reads "bundle/key" goes into the Bundle extra named
 * bundle (as BondDetailActivity's key_bundle), "true" and "false" as booleans, other values as text.
 */
object StartBundles {
    fun put(intent: Intent, extras: Map<String, String>) {
        extras.entries.filter { '/' in it.key }.groupBy { it.key.substringBefore('/') }.forEach { (name, entries) ->
            intent.putExtra(name, (intent.getBundleExtra(name) ?: Bundle()).apply {
                entries.forEach { (key, value) ->
                    val inner = key.substringAfter('/')
                    if (value == "true" || value == "false") putBoolean(inner, value.toBoolean()) else putString(inner, value)
                }
            })
        }
    }
}

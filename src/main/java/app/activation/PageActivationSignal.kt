/*
 * Activation trigger: its source, a reason defaulting to source's name, and optional background
 * duration.
 */
package app.activation

data class PageActivationSignal(
    val source: ActivationReason = ActivationReason.UNKNOWN,
    val reason: String = source.name,
    val backgroundDurationMillis: Long? = null
)

/*
 * Passed to activation callbacks: the triggering signal, the first-activation flag and the current
 * work state.
 */
package app.activation

data class PageActivationContext(
    val signal: PageActivationSignal,
    val firstActivationForView: Boolean,
    val workState: PageWorkState,
)

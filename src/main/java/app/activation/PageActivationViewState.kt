/*
 * Per-view flags; selected defaults to true, while both readiness flags start false.
 */
package app.activation

data class PageActivationViewState(
    val viewReady: Boolean = false,
    val lifecycleReady: Boolean = false,
    val selected: Boolean = true
)

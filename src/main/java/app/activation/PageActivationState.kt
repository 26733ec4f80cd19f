/*
 * Holds the flags that decide whether page work runs; each with* method returns an updated copy
 * and never changes this instance.
 */
package app.activation

/**
 * Immutable source of truth for whether page work is active.
 */
internal data class PageActivationState(
    val appInteractive: Boolean = false,
    val hostVisible: Boolean = false,
    val view: PageActivationViewState = PageActivationViewState()
) {
    fun withLifecycleReady(ready: Boolean): PageActivationState {
        return copy(view = view.copy(lifecycleReady = ready))
    }

    fun withSelected(selected: Boolean): PageActivationState {
        return copy(view = view.copy(selected = selected))
    }

    fun withViewReady(ready: Boolean): PageActivationState {
        return copy(view = view.copy(viewReady = ready))
    }

    fun isHostVisibleAndSelected(): Boolean = hostVisible && view.selected

    /**
     * Every flag must hold, so a default state is inactive: hostVisible, appInteractive, viewReady
     * and lifecycleReady all start false, and only selected starts true.
     */
    fun isPageActive(): Boolean {
        return isHostVisibleAndSelected() && appInteractive && view.viewReady && view.lifecycleReady
    }

    /** Alias of [isPageActive]. */
    fun isPageActivated(): Boolean = isPageActive()
}

/*
 * Turns successive state snapshots into onActivated or onDeactivated calls, firing only when the
 * computed activation flips. wasActivated remembers an earlier activation so the context can flag
 * the first one for the view.
 */
package app.activation

internal class PageActivationTracker(
    private val onActivated: (PageActivationContext) -> Unit,
    private val onDeactivated: (PageActivationContext) -> Unit
) {
    var activated: Boolean = false
        private set
    private var wasActivated: Boolean = false

    /**
     * Refuses while active and returns false, so a page that is active now is never marked as its
     * first activation again.
     */
    fun resetWasActivated(): Boolean {
        if (activated) return false
        wasActivated = false
        return true
    }

    fun onStateChanged(state: PageActivationState, signal: PageActivationSignal): Boolean {
        val targetActivated = state.isPageActivated()
        if (targetActivated == activated) {
            return false
        }
        // Updated before the callback runs, so code inside the callback reads the new value.
        activated = targetActivated
        val context = PageActivationContext(
            signal = signal,
            firstActivationForView = targetActivated && !wasActivated,
            workState = state.toWorkState()
        )
        if (targetActivated) {
            // Set only after firstActivationForView was computed from the old value, so only the
            // first activation since a reset is flagged.
            wasActivated = true
            onActivated(context)
        } else {
            onDeactivated(context)
        }
        return true
    }
}

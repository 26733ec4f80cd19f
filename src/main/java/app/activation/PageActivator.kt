/*
 * Folds lifecycle, visibility, parent tab and view events into one PageActivationState. Each event
 * method builds an updated copy and hands it to applyState, which stores it, passes it to the
 * tracker that fires the activation callbacks, and derives a PageWorkState from it. The work-state
 * listener runs only when that derived value differs from the last one sent, while the tracker
 * sees every change.
 */
package app.activation

class PageActivator(
    onActivated: (PageActivationContext) -> Unit,
    onDeactivated: (PageActivationContext) -> Unit,
    initialVisible: Boolean = false,
    private val onWorkStateChanged: (PageWorkState, PageActivationSignal) -> Unit =
        { _, _ -> },
) {
    private var activationState =
        PageActivationState(
            hostVisible = initialVisible,
        )
    // Last work state sent to the listener, kept apart from activationState so that repeated
    // events with the same derived value are not reported again.
    private var workState = PageWorkState()
    private val tracker = PageActivationTracker(onActivated, onDeactivated)

    fun currentWorkState(): PageWorkState = activationState.toWorkState()

    fun isActivated(): Boolean = tracker.activated

    fun onVisibilityChanged(
        visible: Boolean,
        signal: PageActivationSignal,
    ) {
        applyState(activationState.copy(hostVisible = visible), signal)
    }

    fun onPaused(signal: PageActivationSignal = PageActivationSignal(ActivationReason.LIFECYCLE_PAUSED)) {
        applyState(activationState.copy(appInteractive = false).withLifecycleReady(false), signal)
    }

    fun onResumed(signal: PageActivationSignal = PageActivationSignal(ActivationReason.LIFECYCLE_RESUMED)) {
        applyState(activationState.copy(appInteractive = true).withLifecycleReady(true), signal)
    }

    fun onParentTabChanged(
        visible: Boolean,
        signal: PageActivationSignal = PageActivationSignal(ActivationReason.PARENT_TAB),
    ) {
        applyState(activationState.withSelected(visible), signal)
    }

    fun onViewCreated(signal: PageActivationSignal = PageActivationSignal(ActivationReason.VIEW_CREATED)) {
        applyState(activationState.withViewReady(true), signal)
    }

    fun onViewDestroyed(signal: PageActivationSignal = PageActivationSignal(ActivationReason.VIEW_DESTROYED)): Boolean {
        // The view-not-ready state is applied before the reset, so the tracker sees it first; the
        // reset result goes back to the caller.
        applyState(activationState.withViewReady(false), signal)
        return tracker.resetWasActivated()
    }

    private fun applyState(
        state: PageActivationState,
        signal: PageActivationSignal,
    ) {
        activationState = state
        tracker.onStateChanged(state, signal)
        val newWorkState = state.toWorkState()
        if (newWorkState != workState) {
            workState = newWorkState
            onWorkStateChanged(newWorkState, signal)
        }
    }
}

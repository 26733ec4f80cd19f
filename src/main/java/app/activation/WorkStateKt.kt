/*
 * Maps activation state to the two flags the work-state listener receives.
 */
package app.activation

internal fun PageActivationState.toWorkState(): PageWorkState =
    PageWorkState(
        navigationSelected = isHostVisibleAndSelected(),
        visibleWorkAllowed = isPageActive(),
    )

package app.activation

/**
 * Foreground affinity needs only host visibility plus selection. Foreground work follows
 * isPageActive.
 */
fun PageActivationState.toWorkState(): PageWorkState =
    PageWorkState(
        hasForegroundAffinity = isHostVisibleAndSelected(),
        performForegroundWork = isPageActive(),
    )

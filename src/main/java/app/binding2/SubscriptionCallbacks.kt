package app.binding2

/**
 * Internal callback bundle used by subscription wrappers.
 */
class SubscriptionCallbacks(
    val isActive: () -> Boolean,
    val complete: (Any?) -> Unit,
    val fail: (Throwable) -> Unit,
    val onFinished: (noCancel: () -> Unit) -> Unit = {},
)

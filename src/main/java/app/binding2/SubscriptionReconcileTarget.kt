package app.binding2

import app.subscription2.SubscriptionSpec

/**
 * Internal snapshot of the minimum fields required to reconcile against a launched runtime.
 */
internal data class SubscriptionReconcileTarget(val spec: SubscriptionSpec) {
    /**
     * Body properties are outside data class equality, so only spec is compared.
     */
    val key: String = spec.code
    val socketTag: String = spec.socketTag
}

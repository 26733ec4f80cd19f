/*
 * Pairs a bond key with its new subscribed flag.
 */
package app.subscription

data class SubscriptionChanged(
    val bondKey: String,
    val subscribed: Boolean
)

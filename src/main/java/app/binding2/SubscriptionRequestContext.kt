/*
 * Holds one unique ID's subscription args, defaulting to SubscriptionArgs.Empty.
 */
package app.binding2

import app.subscription2.SubscriptionArgs

internal data class SubscriptionRequestContext(
    val args: SubscriptionArgs = SubscriptionArgs.Empty,
)

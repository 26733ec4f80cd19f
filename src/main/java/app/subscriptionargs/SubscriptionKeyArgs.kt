package app.subscriptionargs

import app.subscription2.SubscriptionArgs

/** An option group's key. */
data class GroupKeyArg(val groupKey: String) : SubscriptionArgs

/** A treasury futures contract's key. */
data class FuturesKeyArg(val key: String) : SubscriptionArgs

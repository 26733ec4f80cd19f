package app.subscription2

/** A bound subscription; release ends it. */
interface SubscriptionHandle {
    fun release()
}

/** A bound subscription whose parameters can change. */
interface Subscription : SubscriptionHandle {
    fun update(args: SubscriptionArgs)
}

/** An option group subscription that can move to another group. */
interface GroupSubscription : SubscriptionHandle {
    fun updateGroup(groupKey: String)
}

/** A gateway subscription whose arguments can change. */
interface GatewaySubscription : SubscriptionHandle {
    fun update(args: SubscriptionArgs)
}

/** A subscription to a set of items; replace swaps the set. */
interface BatchSubscription : SubscriptionHandle {
    fun replace(items: List<Any?>)
}

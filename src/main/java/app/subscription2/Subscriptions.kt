package app.subscription2

/** A bound subscription; release ends it. */
interface PlaybackSession {
    fun release()
}

/** A bound subscription whose parameters can change. */
interface Subscription : PlaybackSession {
    fun update(args: SubscriptionArgs)
}

/** An option group subscription that can move to another group. */
interface GroupSubscription : PlaybackSession {
    fun updateGroup(groupKey: String)
}

/** A gateway subscription whose arguments can change. */
interface GatewaySubscription : PlaybackSession {
    fun update(args: SubscriptionArgs)
}

/** A subscription to a set of items; replace swaps the set. */
interface BatchSubscription : PlaybackSession {
    fun replace(items: List<Any?>)
}

package app.subscription3

import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec

/** Serves the subscriptions of one family. */
interface SubscriptionFamilyStrategy {
    val family: SpecKind
}

/** A family identified by topic and parameters: one subscription per key set. */
interface SubscriptionStrategy : SubscriptionFamilyStrategy {
    suspend fun subscribe(spec: SubscriptionSpec, args: SubscriptionArgs)

    /** By default a family sends no unsubscribe. */
    suspend fun unsubscribe(spec: SubscriptionSpec, args: SubscriptionArgs) {}

    fun buildKeys(spec: SubscriptionSpec, args: SubscriptionArgs): Set<String>
}

/** A family of item sets: items are subscribed as their keys first appear. */
interface BatchSubscriptionStrategy : SubscriptionFamilyStrategy {
    suspend fun subscribe(spec: SubscriptionSpec, items: List<String>)

    suspend fun unsubscribe(spec: SubscriptionSpec, items: List<String>)

    fun buildKeys(spec: SubscriptionSpec, items: List<String>): Set<String>

    /** The item ids of keys that buildKeys made. */
    fun extractIds(spec: SubscriptionSpec, uniqueIds: Collection<String>): List<String>
}

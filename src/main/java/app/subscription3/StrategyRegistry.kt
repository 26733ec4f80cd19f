/*
 * Looks up the strategy registered for a SpecKind in the supplied map; forFamily returns null for
 * an unregistered family.
 */
package app.subscription3

import app.subscription2.SpecKind

class StrategyRegistry(
    private val adapters: Map<SpecKind, SubscriptionFamilyStrategy>
) {
    fun forFamily(family: SpecKind): SubscriptionFamilyStrategy? = adapters[family]
    fun all(): Collection<SubscriptionFamilyStrategy> = adapters.values
}

/*
 * Maps the BOND_OPTION_GROUP family to the SubscriptionManager's option-group subscribe and
 * unsubscribe calls, both keyed by the group key read from the args. The subscription key is the
 * spec code, "#group=" and that group key.
 */
package app.subscription3

import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import app.subscriptionargs.GroupKeyArg
import subscription2.SubscriptionManager

class BondOptionGroupStrategy(
    private val repository: SubscriptionManager
) : SubscriptionStrategy {
    override val family: SpecKind = SpecKind.BOND_OPTION_GROUP

    override suspend fun subscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        repository.subscribeOptionGroup(groupKey(args))
    }

    override suspend fun unsubscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        repository.unsubscribeOptionGroup(groupKey(args))
    }

    override fun buildKeys(spec: SubscriptionSpec, args: SubscriptionArgs): Set<String> {
        return setOf("${spec.code}#group=${groupKey(args)}")
    }

    companion object {
        /**
         * Throws IllegalArgumentException before any request when args is not a GroupKeyArg or its
         * groupKey is null or blank. After require, the key is smart-cast to non-null.
         */
        fun groupKey(args: SubscriptionArgs): String {
            val key = (args as? GroupKeyArg)?.groupKey
            require(!key.isNullOrBlank()) { "BOND_OPTION_GROUP requires groupKey" }
            return key
        }
    }
}

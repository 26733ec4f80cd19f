/*
 * Batch strategy for the BOND_BBO_BEST family. Subscribe and unsubscribe each send one
 * BrokerBboBestSubscribeReq through the SubscriptionManager for the cleaned list of bond ids, and
 * they differ only in subscribeType. Both use the current session id as the token. buildKeys and
 * extractIds convert in both directions between ids and keys made of the spec code,
 * "#listedBondKey=" and the id.
 */
package app.subscription3

import app.text.filterNotBlank
import app.subscription2.SpecKind
import app.subscription2.SubscriptionSpec
import com.melretra.qeubee.websocket.subscription.data.api.req.BrokerBboBestSubscribeReq
import subscription2.SubscriptionManager

class BondBboBestStrategy(
    private val repository: SubscriptionManager
) : BatchSubscriptionStrategy {
    override val family: SpecKind = SpecKind.BOND_BBO_BEST

    override suspend fun subscribe(
        spec: SubscriptionSpec,
        items: List<String>
    ) {
        // After filterNotBlank and distinct, which keeps first-seen order, an empty result returns
        // without sending any request.
        val ids = items.filterNotBlank().distinct()
        if (ids.isEmpty()) return
        repository.subscribeBrokerBbo(
            BrokerBboBestSubscribeReq(
                listedBondKeys = ids,
                token = repository.currentCredentials().sessionId,
                subscribeType = "SUB_BBO_BEST"
            )
        )
    }

    override suspend fun unsubscribe(
        spec: SubscriptionSpec,
        items: List<String>
    ) {
        val ids = items.filterNotBlank().distinct()
        if (ids.isEmpty()) return
        repository.subscribeBrokerBbo(
            BrokerBboBestSubscribeReq(
                listedBondKeys = ids,
                token = repository.currentCredentials().sessionId,
                subscribeType = "UNSUB_BBO_BEST"
            )
        )
    }

    /**
     * Keys are built from the same cleaned ids as subscribe. With spec code X and items ["a",
     * "a"], the result is {"X#listedBondKey=a"}, and LinkedHashSet keeps insertion order.
     */
    override fun buildKeys(spec: SubscriptionSpec, items: List<String>): Set<String> {
        return items.filterNotBlank()
            .distinct()
            .mapTo(LinkedHashSet()) { bondId -> bondKey(spec, bondId) }
    }

    override fun extractIds(
        spec: SubscriptionSpec,
        uniqueIds: Collection<String>
    ): List<String> {
        val prefix = listedPrefix(spec)
        // Keys from other specs are skipped, and a key that is only the prefix yields no id, so
        // extractIds(buildKeys(items)) returns the cleaned ids.
        return uniqueIds.mapNotNull { uniq ->
            if (!uniq.startsWith(prefix)) return@mapNotNull null
            uniq.removePrefix(prefix).takeIf { it.isNotBlank() }
        }
    }

    companion object {
        private fun listedPrefix(spec: SubscriptionSpec): String = "${spec.code}#listedBondKey="
        private fun bondKey(spec: SubscriptionSpec, bondId: String): String = "${listedPrefix(spec)}$bondId"
    }
}

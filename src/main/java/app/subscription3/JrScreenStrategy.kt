/*
 * Batch strategy for the JR_SCREEN family. Subscribe and unsubscribe each send an NbSubscribeReq
 * with category "jrscreen", the current user id and the cleaned items as subcategories. Keys are
 * the cleaned item strings themselves, so buildKeys and extractIds apply the same trimNonEmpty
 * cleanup and map ids to keys one to one.
 */
package app.subscription3

import logging.Logger
import app.subscription2.SpecKind
import app.subscription2.SubscriptionSpec
import app.text.trimNonEmpty
import com.melretra.qeubee.websocket.subscription.data.api.req.NbSubscribeReq
import subscription2.SubscriptionManager

class JrScreenStrategy(
    private val repository: SubscriptionManager
) : BatchSubscriptionStrategy {
    override val family: SpecKind = SpecKind.JR_SCREEN

    override suspend fun subscribe(
        spec: SubscriptionSpec,
        items: List<String>
    ) {
        // No early return on an empty list here: the request is still sent, with empty
        // subcategories.
        val ids = items.trimNonEmpty()
        Logger.i { "subscribe start ids=$ids" }
        repository.subscribeNb(
            NbSubscribeReq(
                category = "jrscreen",
                userId = repository.currentCredentials().userId,
                subcategories = ids
            )
        )
    }

    override suspend fun unsubscribe(
        spec: SubscriptionSpec,
        items: List<String>
    ) {
        val ids = items.trimNonEmpty()
        Logger.i { "unsubscribe start ids=$ids" }
        repository.unsubscribeNb(
            NbSubscribeReq(
                category = "jrscreen",
                userId = repository.currentCredentials().userId,
                subcategories = ids
            )
        )
    }

    override fun buildKeys(spec: SubscriptionSpec, items: List<String>): Set<String> {
        // LinkedHashSet keeps first-seen order and drops any duplicates that trimNonEmpty leaves.
        return items.trimNonEmpty().toCollection(LinkedHashSet())
    }

    override fun extractIds(
        spec: SubscriptionSpec,
        uniqueIds: Collection<String>
    ): List<String> {
        // Every stored key is already an id, so this is the same cleanup with no prefix to strip.
        return uniqueIds.trimNonEmpty()
    }
}

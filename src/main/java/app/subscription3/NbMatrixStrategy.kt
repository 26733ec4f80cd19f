/*
 * Batch strategy for the NB_MATRIX family, where spec.category sets the request category.
 * buildRequest puts that category, the current user id and the cleaned items into one
 * NbSubscribeReq, used by both subscribe and unsubscribe. Keys come from the spec's message topic
 * resolver, one per item. extractIds keeps only the keys that start with the category and returns
 * the rest of each.
 */
package app.subscription3

import logging.Logger
import app.subscription2.SpecKind
import app.subscription2.SubscriptionSpec
import app.text.trimNonEmpty
import com.melretra.qeubee.websocket.subscription.data.api.req.NbSubscribeReq
import subscription2.SubscriptionManager

class NbMatrixStrategy(
    private val repository: SubscriptionManager
) : BatchSubscriptionStrategy {
    override val family: SpecKind = SpecKind.NB_MATRIX

    override suspend fun subscribe(
        spec: SubscriptionSpec,
        items: List<String>
    ) {
        // spec.category must be non-null; requireNotNull in buildRequest throws
        // IllegalArgumentException before anything is sent.
        repository.subscribeNb(buildRequest(spec, items))
    }

    override suspend fun unsubscribe(
        spec: SubscriptionSpec,
        items: List<String>
    ) {
        repository.unsubscribeNb(buildRequest(spec, items))
    }

    override fun buildKeys(spec: SubscriptionSpec, items: List<String>): Set<String> {
        val resolver = spec.messageTopicResolver
        // When the spec has no resolver, a warning is logged and an empty set is returned instead
        // of keys.
        if (resolver == null) {
            Logger.w { "NB_MATRIX has no message topic resolver" }
            return emptySet()
        }
        return items.trimNonEmpty().mapTo(LinkedHashSet()) { resolver.resolve(spec, it) }
    }

    override fun extractIds(
        spec: SubscriptionSpec,
        uniqueIds: Collection<String>
    ): List<String> {
        // For category C and keys ["Cx", "C", "Dy"], only "x" is returned: "C" leaves a blank id
        // and "Dy" lacks the prefix.
        val prefix = requireNotNull(spec.category)
        return uniqueIds.mapNotNull { uniq ->
            if (!uniq.startsWith(prefix)) return@mapNotNull null
            uniq.removePrefix(prefix).takeIf { it.isNotBlank() }
        }
    }

    fun buildRequest(
        spec: SubscriptionSpec,
        items: List<String>
    ): NbSubscribeReq {
        // Credentials are read at each call, so every request carries the user id current at that
        // moment.
        val credentials = repository.currentCredentials()
        return NbSubscribeReq(
            category = requireNotNull(spec.category),
            userId = credentials.userId,
            subcategories = items.trimNonEmpty()
        )
    }
}

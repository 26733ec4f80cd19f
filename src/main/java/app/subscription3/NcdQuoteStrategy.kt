/*
 * Handles the NCD_QUOTE family as one spec-wide subscription. Subscribe calls subscribeNcdQuote
 * with no arguments, unsubscribe sends nothing, and the only key is the spec code, so args never
 * affect the request or the key.
 */
package app.subscription3

import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import subscription2.SubscriptionManager

class NcdQuoteStrategy(
    private val repository: SubscriptionManager
) : SubscriptionStrategy {
    override val family: SpecKind = SpecKind.NCD_QUOTE

    override suspend fun subscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        repository.subscribeNcdQuote()
    }

    override suspend fun unsubscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        // 该类型不发送退订请求。
    }

    override fun buildKeys(spec: SubscriptionSpec, args: SubscriptionArgs): Set<String> {
        return setOf(spec.code)
    }
}

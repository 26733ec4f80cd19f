/*
 * Handles the FUND_PRICE family as a single spec-wide subscription. It accepts only
 * SubscriptionArgs.fundPrice and makes one subscribeFund call. It sends nothing on unsubscribe and
 * uses the spec code alone as its key.
 */
package app.subscription3

import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import subscription2.SubscriptionManager

class FundPriceStrategy(
    private val repository: SubscriptionManager
) : SubscriptionStrategy {
    override val family: SpecKind = SpecKind.FUND_PRICE

    override suspend fun subscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        // Any other args fail with IllegalStateException from check, before the request is sent.
        check(args == SubscriptionArgs.fundPrice) { "FUND_PRICE requires FundPriceSubscriptionArgs" }
        repository.subscribeFund("")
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

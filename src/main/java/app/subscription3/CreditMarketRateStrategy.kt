/*
 * Handles the CREDIT_MARKET_RATE family, where each subscription is identified by a type taken
 * from args that implement TypeRef. Subscribe and unsubscribe both send a
 * CreditMarketRateSubscribeReq with the current session id and that type. buildKeys forms the key
 * as the spec code, "#type=" and the type, so one spec holds one key per type.
 */
package app.subscription3

import app.creditrate.TypeRef
import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import com.melretra.qeubee.websocket.subscription.data.api.req.CreditMarketRateSubscribeReq
import subscription2.SubscriptionManager

class CreditMarketRateStrategy(
    private val repository: SubscriptionManager
) : SubscriptionStrategy {
    override val family: SpecKind = SpecKind.CREDIT_MARKET_RATE

    override suspend fun subscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        // Resolving the type first means bad args throw before credentials are read or a request
        // is sent.
        val type = typeKey(args)
        repository.subscribeCreditMarketRate(
            CreditMarketRateSubscribeReq(
                gatewayToken = repository.currentCredentials().sessionId,
                type = type
            )
        )
    }

    override suspend fun unsubscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        repository.unsubscribeCreditMarketRate(
            CreditMarketRateSubscribeReq(
                gatewayToken = repository.currentCredentials().sessionId,
                type = typeKey(args)
            )
        )
    }

    override fun buildKeys(spec: SubscriptionSpec, args: SubscriptionArgs): Set<String> {
        return setOf("${spec.code}#type=${typeKey(args)}")
    }

    companion object {
        /**
         * Args that do not implement TypeRef, or that have a null type, throw
         * IllegalArgumentException.
         */
        fun typeKey(args: SubscriptionArgs): String {
            return (args as? TypeRef)?.type
                ?: throw IllegalArgumentException("CREDIT_MARKET_RATE requires type")
        }
    }
}

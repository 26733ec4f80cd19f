/*
 * Handles the CNEX_REALTIME family, which takes no per-call arguments. Subscribe sends a
 * CnexRealtimeSubscribeReq built from the current credentials' user id and session id. The
 * subscription key comes from the spec's message topic resolver, not from args.
 */
package app.subscription3

import logging.Logger
import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import com.melretra.qeubee.websocket.subscription.data.api.req.CnexRealtimeSubscribeReq
import subscription2.SubscriptionManager

class CnexRealtimeStrategy(
    private val repository: SubscriptionManager
) : SubscriptionStrategy {
    override val family: SpecKind = SpecKind.CNEX_REALTIME

    override suspend fun subscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        repository.subscribeCnex(buildRequest())
    }

    override suspend fun unsubscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        // Uses the SubscriptionStrategy interface's default unsubscribe, so buildRequest is not
        // called here.
        super.unsubscribe(spec, args)
    }

    override fun buildKeys(spec: SubscriptionSpec, args: SubscriptionArgs): Set<String> {
        val resolver = spec.messageTopicResolver
        // When the spec has no resolver, no key is produced: a warning is logged and an empty set
        // is returned.
        if (resolver == null) {
            Logger.w { "CNEX_REALTIME has no message topic resolver" }
            return emptySet()
        }
        return setOf(resolver.resolve(spec, null))
    }

    /**
     * subscribeType defaults to SUB_REALTIME. Credentials are read at each call, so the request
     * carries the session id current at that moment as gatewayToken.
     */
    fun buildRequest(subscribeType: String = "SUB_REALTIME"): CnexRealtimeSubscribeReq {
        val credentials = repository.currentCredentials()
        return CnexRealtimeSubscribeReq(
            userId = credentials.userId,
            gatewayToken = credentials.sessionId,
            subscribeType = subscribeType
        )
    }

    companion object
}

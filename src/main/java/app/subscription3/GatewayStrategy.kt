/*
 * Builds a GatewaySubscribeReq from the current credentials, the spec's filter and the ids in
 * EventArgs, and sends it with type SUB or UN_SUB. The same ids form the key, so subscribe,
 * unsubscribe and key stay consistent for one args value.
 */
package app.subscription3

import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import com.melretra.qeubee.websocket.subscription.data.api.req.GatewaySubscribeReq
import subscription2.SubscriptionManager
import zn.EventArgs

/** Gateway subscriptions: the spec's filter with the ids of [EventArgs] as its first filter keys. */
class GatewayStrategy(
    private val repository: SubscriptionManager
) : SubscriptionStrategy {
    override val family: SpecKind = SpecKind.GATEWAY

    override suspend fun subscribe(spec: SubscriptionSpec, args: SubscriptionArgs) {
        repository.subscribeGateway(request(spec, args, "SUB"))
    }

    override suspend fun unsubscribe(spec: SubscriptionSpec, args: SubscriptionArgs) {
        repository.unsubscribeGateway(request(spec, args, "UN_SUB"))
    }

    /** For example, code "G", filter "f" and ids A, B give "G#f=A,B". */
    override fun buildKeys(spec: SubscriptionSpec, args: SubscriptionArgs): Set<String> =
        setOf("${spec.code}#${spec.filter}=${ids(args).joinToString(",")}")

    private fun request(spec: SubscriptionSpec, args: SubscriptionArgs, type: String): GatewaySubscribeReq {
        // Read per request, so unsubscribe uses the credentials current at that time.
        val credentials = repository.currentCredentials()
        // A null filter is sent as empty text, and an empty id list is sent as null
        // firstFilterKeys rather than an empty list.
        return GatewaySubscribeReq(
            userId = credentials.userId,
            gatewayToken = credentials.sessionId,
            filter = spec.filter.orEmpty(),
            subscribeType = type,
            firstFilterKeys = ids(args).takeIf { it.isNotEmpty() },
        )
    }

    /**
     * Args of any other type, or null tids, give an empty list; the key then ends at "=", as in
     * "G#f=".
     */
    private fun ids(args: SubscriptionArgs): List<String> = (args as? EventArgs)?.tids.orEmpty()
}

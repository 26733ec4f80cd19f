/*
 * Maps a SubscriptionSpec to a gateway subscribe request. Fields are copied directly, except token
 * and transactionIds, which become null when blank or empty.
 */
package subscribe

import com.melretra.qeubee.websocket.subscription.data.api.req.GatewaySubscribeReq
import subscription.SubscriptionSpec

fun SubscriptionSpec.toGatewaySubscribeReq(): GatewaySubscribeReq {
    return GatewaySubscribeReq(
        topic = topic,
        candleInterval = candleInterval,
        codes = codes,
        level = level,
        token = token?.takeUnless(String?::isNullOrBlank),
        transactionIds = transactionIds.takeUnless(List<String>::isEmpty)
    )
}

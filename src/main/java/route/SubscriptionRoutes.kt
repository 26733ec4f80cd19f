package route

import app.subscription2.DirectSocketSubscriptionProtocol
import app.subscription2.IdentityShape
import app.subscription2.SpecKind
import app.subscription2.SubscriptionSpec

/** The socket subscriptions that pages bind by route. */
object SubscriptionRoutes {
    /**
     * The PelmeVex fund quotes on the pelmevex socket; PelmevexFundQuoteHandler keeps the messages
     * whose secondFilterkey is "Pelmevex_condition".
     */
    private val pelmevexFundQuote = SubscriptionSpec(
        code = "PELMEVEX_FUND_QUOTE", family = SpecKind.DIRECT_SOCKET, identityShape = IdentityShape.TOPIC_ONLY,
        socketTag = "pelmevex_ws_url",
        directSocketProtocol = DirectSocketSubscriptionProtocol(
            filter = "PelmevexFundQuote", subscribeType = "SUB", unsubscribeType = "UN_SUB",
            secondFilterKeys = listOf("Pelmevex_condition"),
        ),
        messageTopicResolver = null,
    )

    fun pelmevexFundQuote(): SubscriptionSpec = pelmevexFundQuote
}

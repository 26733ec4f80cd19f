/*
 * Handles the TBOND_FUTURES family, whose subscribe and unsubscribe pass a single string key to
 * the SubscriptionManager's tbond calls. The key comes from a FuturesKeyArg or is empty for
 * SubscriptionArgs.fundPrice; any other args throw IllegalStateException. buildKeys picks the key
 * shape from spec.identityShape, so the same args give either the bare spec code or the code with
 * the key appended.
 */
package app.subscription3

import app.subscription2.IdentityShape
import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import app.subscriptionargs.FuturesKeyArg
import subscription2.SubscriptionManager

class TbondFuturesStrategy(
    private val repository: SubscriptionManager
) : SubscriptionStrategy {
    override val family: SpecKind = SpecKind.TBOND_FUTURES

    override suspend fun subscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        repository.subscribeTbond(
            when (args) {
                SubscriptionArgs.fundPrice -> ""
                is FuturesKeyArg -> args.key
                else -> error("TBOND_FUTURES requires FuturesQuoteSubscriptionArgs")
            }
        )
    }

    override suspend fun unsubscribe(
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ) {
        repository.unsubscribeTbond(
            when (args) {
                SubscriptionArgs.fundPrice -> ""
                is FuturesKeyArg -> args.key
                else -> error("TBOND_FUTURES requires FuturesQuoteSubscriptionArgs")
            }
        )
    }

    override fun buildKeys(spec: SubscriptionSpec, args: SubscriptionArgs): Set<String> {
        // TOPIC_ONLY and any other shape return just the spec code and do not check args. Only
        // TOPIC_WITH_PARAMS appends the key: code T and key k give "T#k", and fundPrice gives
        // "T#".
        return when (spec.identityShape) {
            IdentityShape.TOPIC_ONLY -> setOf(spec.code)
            IdentityShape.TOPIC_WITH_PARAMS -> {
                val key = when (args) {
                    SubscriptionArgs.fundPrice -> ""
                    is FuturesKeyArg -> args.key
                    else -> error("TBOND_FUTURES requires FuturesQuoteSubscriptionArgs")
                }
                setOf("${spec.code}#$key")
            }

            else -> setOf(spec.code)
        }
    }
}

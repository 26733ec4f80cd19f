/*
 * Sends subscribe and unsubscribe for DIRECT_SOCKET specs as one BatchRequest over the socket
 * named by the spec's socketTag. The two differ only in the type string taken from the spec's
 * protocol. The key is the spec code alone, so args shape neither the request nor the key.
 */
package app.subscription3

import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import batch.BatchRequest
import subscription2.SubscriptionManager

/**
 * DIRECT_SOCKET specs: one request on the spec's own socket that carries the protocol's filter,
 * its static keys and its second filter keys.
 */
class DirectSocketStrategy(
    private val repository: SubscriptionManager
) : SubscriptionStrategy {
    override val family: SpecKind = SpecKind.DIRECT_SOCKET

    override suspend fun subscribe(spec: SubscriptionSpec, args: SubscriptionArgs) {
        // Fails with IllegalArgumentException when the spec has no directSocketProtocol.
        send(spec, requireNotNull(spec.directSocketProtocol).subscribeType)
    }

    override suspend fun unsubscribe(spec: SubscriptionSpec, args: SubscriptionArgs) {
        send(spec, requireNotNull(spec.directSocketProtocol).unsubscribeType)
    }

    override fun buildKeys(spec: SubscriptionSpec, args: SubscriptionArgs): Set<String> = setOf(spec.code)

    private fun send(spec: SubscriptionSpec, type: String) {
        val protocol = requireNotNull(spec.directSocketProtocol)
        // Credentials are read again on every send, so each request carries the current token.
        val state = repository.currentCredentials()
        // Null entries in staticFirstFilterKeys are dropped, and the subscribe id is the
        // protocol's prefix joined to the code.
        repository.sendOverSocket(
            spec.socketTag,
            BatchRequest(
                code = spec.code,
                keys = protocol.staticFirstFilterKeys.filterNotNull(),
                token = state.token,
                subscribeId = protocol.subscribeIdPrefix + spec.code,
                subscribeType = type,
                filterKey = protocol.filter,
                secondFilterKeys = protocol.secondFilterKeys,
                subscribeCategory = protocol.subscribeCategory,
            )
        )
    }
}

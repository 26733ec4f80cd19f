/*
 * Sends market-data subscribe and unsubscribe requests either as HTTP calls or as JSON batch
 * requests over a socket. Most HTTP wrappers read the current socket credentials first, then hand
 * a lambda to executeSubscription, which resolves the lazily built API service, runs the lambda,
 * swaps a null reply for a failure response and throws unless the reply reports success. Coroutine
 * cancellation and checkActive on the current SessionScope, if any, are checked between steps. The
 * socket path asks the supplier for a send session on every send and serializes the request before
 * sending.
 */
package subscription2

import state.SocketCredentials
import api.SubscriptionApi
import app.binding2.SessionScope
import app.callbacks.SocketSendSession
import app.network.NetworkClient
import batch.BatchRequest
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.websocket.subscription.data.api.req.BrokerBboBestSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CnexRealtimeSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CreditMarketRateSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.GatewaySubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.NbSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.NcdQuoteSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.resp.NcdQuoteSubscribeResp
import app.network.route.ServiceEndpoint
import credentials.CredentialsProviderType
import json.JsonUtils
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Service composed of:
 * 1. Http Api to sub/unsub via a http request
 * 2. Socket api to send a batch request over a socket
 */
class SubscriptionManager(
    credentialsProvider: CredentialsProviderType,
    captureSendSession: () -> SocketSendSession,
) {
    /**
     * Kept as a supplier rather than a session, so each send uses whatever session the supplier
     * returns at that moment.
     */
    private val sendSession = captureSendSession
    /**
     * Built on first access, not during construction.
     */
    private val api by lazy {
        NetworkClient.createService(
            SubscriptionApi::class.java, ServiceEndpoint.BASE_COMPATIBILITY
        )
    }

    /**
     * Wraps the given provider so each read calls checkActive on the current SessionScope before
     * and after fetching; with no scope current it just returns the provider's value.
     */
    val credentials = CredentialsProviderType {
        val session = SessionScope.current()
        session?.checkActive()
        val state = credentialsProvider.current()
        session?.checkActive()
        state
    }

    fun currentCredentials(): SocketCredentials {
        return credentials.current()
    }

    /**
     * type and action appear only in the message for a null reply; the block runs with the API
     * service as receiver, so calls inside it resolve to SubscriptionApi methods.
     */
    suspend fun executeSubscription(
        type: String, action: String, block: suspend SubscriptionApi.() -> BaseResp<*>?
    ): BaseResp<*> {
        val session = SessionScope.current()
        coroutineContext.ensureActive()
        session?.checkActive()
        val service = api
        coroutineContext.ensureActive()
        session?.checkActive()
        val apiResp = service.block()
        // A null reply becomes a failed EMPTY_RESPONSE so the check below rejects it, e.g. with
        // "type=TBOND action=SUB" in its text.
        val resp = apiResp ?: BaseResp<Any>(
            code = "EMPTY_RESPONSE",
            success = false,
            message = "Subscription HTTP request returned no response: type=$type action=$action"
        )
        coroutineContext.ensureActive()
        session?.checkActive()
        // Throws IllegalStateException when success is false; only the EMPTY_RESPONSE case appends
        // the message text to code and status.
        check(resp.success) {
            val responseDetail =
                if (resp.code == "EMPTY_RESPONSE") " ${resp.message}" else ""
            "Subscription HTTP request rejected: code=${resp.code} status=${resp.status}$responseDetail"
        }
        return resp
    }

    suspend fun subscribeTbond(code: String): BaseResp<*> {
        // Credentials are read once, before the HTTP call, and captured by the lambda.
        val state = currentCredentials()
        return executeSubscription("TBOND", "SUB") {
            subscribeTbond(state.userId, state.orgId, state.token, code)
        }
    }

    suspend fun unsubscribeTbond(code: String): BaseResp<*> {
        val state = currentCredentials()
        return executeSubscription("TBOND", "UN_SUB") {
            unsubscribeTbond(state.userId, state.orgId, state.token, code)
        }
    }

    suspend fun subscribeOptionGroup(code: String): BaseResp<*> {
        val state = currentCredentials()
        return executeSubscription("OPTION_GROUP", "SUB") {
            subscribeOptionGroup(state.userId, state.orgId, state.token, code)
        }
    }

    suspend fun unsubscribeOptionGroup(code: String): BaseResp<*> {
        val state = currentCredentials()
        return executeSubscription("OPTION_GROUP", "UN_SUB") {
            unsubscribeOptionGroup(state.userId, state.orgId, state.token, code)
        }
    }

    suspend fun subscribeBrokerBbo(req: BrokerBboBestSubscribeReq): BaseResp<*> {
        // Only the label depends on subscribeType: "UNSUB_BBO_BEST" is labelled UN_SUB, any other
        // value SUB; the same API method is called either way.
        val type = if (req.subscribeType == "UNSUB_BBO_BEST") "UN_SUB" else "SUB"
        return executeSubscription("BROKER_BBO", type) { subscribeBrokerBbo(req) }
    }

    suspend fun subscribeFund(code: String): BaseResp<*> {
        val state = currentCredentials()
        return executeSubscription("FUND", "SUB") {
            subscribeFund(state.userId, state.orgId, state.token, code)
        }
    }

    suspend fun subscribeCreditMarketRate(req: CreditMarketRateSubscribeReq): BaseResp<*> {
        return executeSubscription("CREDIT", "SUB") { subscribeCreditMarketRate(req) }
    }

    suspend fun unsubscribeCreditMarketRate(req: CreditMarketRateSubscribeReq): BaseResp<*> {
        return executeSubscription("CREDIT", "UN_SUB") { unsubscribeCreditMarketRate(req) }
    }

    suspend fun subscribeGateway(req: GatewaySubscribeReq): BaseResp<*> {
        return executeSubscription("GATEWAY", "SUB") { subscribeGateway(req) }
    }

    suspend fun unsubscribeGateway(req: GatewaySubscribeReq): BaseResp<*> {
        return executeSubscription("GATEWAY", "UN_SUB") { unsubscribeGateway(req) }
    }

    suspend fun subscribeNb(req: NbSubscribeReq): BaseResp<*> {
        return executeSubscription("NB", "SUB") { subscribeNb(req) }
    }

    suspend fun unsubscribeNb(req: NbSubscribeReq): BaseResp<*> {
        return executeSubscription("NB", "UN_SUB") { unsubscribeNb(req) }
    }

    suspend fun subscribeNcdQuote(): BaseResp<*> {
        val state = currentCredentials()
        // brokerId is empty and type is fixed to "all"; only userId and token come from the
        // credentials.
        val req = NcdQuoteSubscribeReq(
            userId = state.userId, token = state.token, brokerId = "", type = "all"
        )
        return executeSubscription("NCD_QUOTE", "SUB") {
            val resp = subscribeNcdQuote(req)
            // An HTTP failure is passed through unchanged so executeSubscription reports its own
            // code and status.
            if (!resp.success) return@executeSubscription resp
            val result = (resp.content as NcdQuoteSubscribeResp?)?.result
            // A successful reply still counts as a failure unless its content result is exactly
            // "success"; otherwise it is copied with success false and code
            // NCD_SUBSCRIBE_REJECTED, which the check then throws on.
            if (result == "success") return@executeSubscription resp
            resp.copy(success = false, code = "NCD_SUBSCRIBE_REJECTED")
        }
    }

    suspend fun subscribeCnex(req: CnexRealtimeSubscribeReq): BaseResp<*> {
        return executeSubscription("CNEX", "SUB") { subscribeCnex(req) }
    }

    /** Returns a handler that sends batch requests through the captured send session. */
    private fun sendHandler(): (String, BatchRequest) -> Boolean {
        // The scope and socket session are captured when the handler is built and reused by the
        // returned lambda.
        val session = SessionScope.current()
        session?.checkActive()
        val socketSession = sendSession.invoke()
        session?.checkActive()
        return { tag, request ->
            sendRequest(session, socketSession, tag, request)
        }
    }

    /**
     * Builds a fresh handler per call, so the supplier runs and the scope is re-read on every
     * send; returns the socket's send result.
     */
    fun sendOverSocket(socketTag: String, request: BatchRequest): Boolean {
        return sendHandler().invoke(socketTag, request)
    }
}

private fun sendRequest(
    session: SessionScope?,
    socketSession: SocketSendSession,
    tag: String,
    request: BatchRequest
): Boolean {
    session?.checkActive()
    val requestJson = JsonUtils.toJson(request)
    session?.checkActive()
    // A null result from toJson throws NullPointerException here, before anything is sent.
    return socketSession.send(tag, requestJson!!)
}

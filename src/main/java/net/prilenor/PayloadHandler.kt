package net.prilenor

import app.websocket.message.MessageHandler
import app.websocket.message.MessageRoute
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import naming.HandlerNames
import store.PayloadStore

abstract class PayloadHandler : MessageHandler {
    /**
     * parser() returns one shared instance, so all handlers use the same configuration.
     */
    val json: Json = parser()
    open var isPersisted: Boolean = false
    open var isBroadcast: Boolean = false

    override fun route(): MessageRoute {
        return super.route()
    }

    /**
     * topicNumber is always null on this path.
     */
    override suspend fun handle(content: JsonObject?, topic: String?) {
        handlePayload(content, topic, null)
    }

    abstract fun payloadClass(): Class<*>

    open var payloadSerializer: KSerializer<*>? = null

    open fun accepts(content: JsonObject): Boolean = true

    open fun typeName(): String = HandlerNames.nameOf(this)

    suspend fun handlePayload(content: JsonObject?, topic: String?, topicNumber: String?) {
        try {
            val payload = content ?: return
            if (!accepts(payload)) {
                return
            }
            val bean = try {
                decode(payload)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still stops. Any other decode error,
                // including a missing payloadSerializer, drops the payload.
                if (e is CancellationException) throw e
                // Payloads that cannot be decoded are dropped.
                return
            }
            onDecoded(bean, payload)
            // A coroutine cancelled during onDecoded stops here, before anything is saved or
            // forwarded.
            coroutineContext.ensureActive()
            // Persisted payloads are forwarded only when isBroadcast is set. Non-persisted
            // payloads are always forwarded.
            if (isPersisted) {
                PayloadStore.save(bean)
                if (isBroadcast) {
                    ht.c_2.c().m(bean)
                }
            } else {
                ht.c_2.c().m(bean)
            }
        } catch (e: Exception) {
            // Failures in onDecoded, saving or forwarding are swallowed here. Only cancellation
            // escapes.
            if (e is CancellationException) throw e
        }
    }

    suspend fun dispatch(content: JsonObject?, topic: String?, topicNumber: String?) {
        handlePayload(content, topic, topicNumber)
    }

    open fun decode(content: JsonObject): Any {
        // Subclasses must set payloadSerializer or override decode, otherwise every payload fails
        // to decode.
        val serializer = payloadSerializer ?: throw IllegalStateException(
            "${typeName()} missing payloadSerializer for ${payloadClass().name}"
        )
        @Suppress("UNCHECKED_CAST")
        return json.decodeFromJsonElement(serializer as KSerializer<Any>, content)
    }

    open fun onParsed(bean: Any) {}

    /**
     * Delegates to onParsed by default, so a subclass can override either hook.
     */
    open fun onDecoded(bean: Any, payload: JsonObject) {
        onParsed(bean)
    }
}

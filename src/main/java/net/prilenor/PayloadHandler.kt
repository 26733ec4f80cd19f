/*
 * Base for message handlers that turn a JSON payload into an object and publish it on an event
 * bus. Both handle and dispatch lead into handlePayload, which filters with accepts, decodes with
 * parse, runs postProcess and then posts the result. Subclasses supply getBeanClass and either a
 * serializer or their own parse. The isEnabled and isFilterRequired flags choose the bus.
 */
package net.prilenor

import app.websocket.message.MessageHandler
import app.websocket.message.MessageMode
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import naming.HandlerNames
import eventbus.EventBus

abstract class PayloadHandler : MessageHandler {
    val json: Json = parser()
    open fun isEnabled(): Boolean = false
    open fun isFilterRequired(): Boolean = false

    override fun getMode(): MessageMode {
        return super.getMode()
    }

    override suspend fun handle(content: JsonObject?, topic: String) {
        handlePayload(content, topic, null)
    }

    abstract fun getBeanClass(): Class<*>

    open fun getSerializer(): KSerializer<*>? = null

    open fun accepts(content: JsonObject): Boolean = true

    open fun getHandlerName(): String = HandlerNames.nameOf(this)

    /**
     * Any failure other than cancellation is swallowed, so a bad payload or a throwing hook never
     * reaches the caller. topic and topicNumber are not used here.
     */
    suspend fun handlePayload(content: JsonObject?, topic: String?, topicNumber: String?) {
        try {
            val payload = content ?: return
            if (!accepts(payload)) {
                return
            }
            val bean = try {
                parse(payload)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // Payloads that cannot be decoded are dropped.
                return
            }
            postProcess(bean, payload)
            // Checks for cancellation after postProcess, so a cancelled coroutine posts nothing.
            coroutineContext.ensureActive()
            // When enabled, the project EventBus always gets the bean, and the greenrobot default
            // bus gets it too only when filtering is required. When disabled, only the greenrobot
            // bus gets it.
            if (isEnabled()) {
                EventBus.post(bean)
                if (isFilterRequired()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(bean)
                }
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(bean)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
        }
    }

    suspend fun dispatch(content: JsonObject?, topic: String?, topicNumber: String?) {
        handlePayload(content, topic, topicNumber)
    }

    open fun parse(content: JsonObject): Any {
        // Subclasses must give getSerializer or override parse, otherwise every payload fails
        // to decode.
        val serializer = getSerializer() ?: throw IllegalStateException(
            "${getHandlerName()} missing payloadSerializer for ${getBeanClass().name}"
        )
        // The cast drops the serializer's type so the decoded value comes back as Any.
        @Suppress("UNCHECKED_CAST")
        return json.decodeFromJsonElement(serializer as KSerializer<Any>, content)
    }

    open fun handle(bean: Any?) {}

    /**
     * Delegates to handle(bean) by default, so a subclass can override either hook.
     */
    open fun postProcess(bean: Any?, content: JsonObject) {
        handle(bean)
    }
}

/*
 * Routes incoming WebSocket messages to handlers from MessageHandlerRegistry. Each message is
 * resolved first, with an nb_ws_url envelope unwrapped into its nested message. Its category or
 * message type then picks a handler, and the handler's mode decides whether it gets the raw topic
 * or a decoded content object. Every failure except cancellation is swallowed, so a bad message is
 * silently dropped.
 */
package app.websocket.message

import com.melretra.qeubee.websocket.consumer.data.resp.MessageMetadata
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils
import handler.CnexDivergenceHandler
import app.websocket.registry.MessageHandlerRegistry
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlin.coroutines.coroutineContext
import java.util.concurrent.CancellationException

internal object MessageDispatcher {

    /**
     * Lenient parsing that tolerates unknown keys, so extra or loosely quoted fields in server
     * JSON do not fail decoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * 分发WebSocket消息
     */
    suspend fun dispatchMessage(
            channel: String,
            topic: String,
            metadata: MessageMetadata,
            payload: JsonObject?
    ) {
        try {
            // 1. 特殊 topic 处理：nb_ws_url 解码为嵌套消息
            val resolved = resolveMessage(channel, topic, metadata, payload) ?: return
            val (resolvedTopic, resolvedMetadata, resolvedPayload) = resolved

            // 2. 类别修正：jrscreen -> jrScreenMessage
            val messageType =
                    if ("jrscreen" == resolvedMetadata.category) {
                        "jrScreenMessage"
                    } else {
                        resolvedMetadata.messageType
                    }

            // 3. 路由查找
            val handler = MessageHandlerRegistry.find(messageType) ?: return

            // Stops here if the calling coroutine was cancelled while the message was being
            // resolved, before any handler runs.
            coroutineContext.ensureActive()

            // 4. 按类型分发
            when (handler.getMode()) {
                MessageMode.RAW_TEXT -> {
                    // CnexDivergenceHandler 走专用入口
                    if (handler is CnexDivergenceHandler) {
                        handler.dispatch(resolvedTopic, messageType)
                    } else {
                        handler.handle(null, resolvedTopic)
                    }
                }
                MessageMode.STANDARD -> {
                    // JsonElement? — content 字段可能是对象非字符串
                    val element = resolvedPayload?.get("content")
                    // String content is treated as encoded JSON and decoded. JsonNull is a
                    // JsonPrimitive whose contentOrNull is null, so JsonNull, a missing field or
                    // an array all yield null, and the message is dropped.
                    val contentObject: JsonObject? =
                        when (element) {
                            is JsonObject -> element
                            is JsonPrimitive ->
                                element.contentOrNull?.let { PayloadJsonUtils.decode(json, it) }
                            else -> null
                        }
                    if (contentObject == null) return
                    when (handler) {
                        is PayloadHandler ->
                                handler.dispatch(contentObject, resolvedTopic, messageType)
                        else -> handler.handle(contentObject, resolvedTopic)
                    }
                }
            }
        } catch (e: Exception) {
            // ensureActive and suspending handlers signal cancellation this way, so it must
            // propagate instead of being swallowed with the other errors.
            if (e is CancellationException) throw e
        }
    }

    /**
     * 解析特殊 topic，将 nb_ws_url 解码为实际消息
     * @return Triple(topic, metadata, payload) 或 null（丢弃）
     */
    private fun resolveMessage(
            channel: String,
            topic: String,
            metadata: MessageMetadata,
            payload: JsonObject?
    ): Triple<String, MessageMetadata, JsonObject?>? {
        // Only an nb_ws_url message without a category is unwrapped; all other messages pass
        // through unchanged at the final return.
        if ("nb_ws_url" == topic && metadata.category == null) {
            return try {
                // 复用 payload：已解析则用，否则从原始 channel 文本解
                val obj = payload ?: PayloadJsonUtils.decode(json, channel) ?: return null
                val message = PayloadJsonUtils.getString(obj, "message") ?: return null
                // 解析嵌套消息 JSON
                val inner = PayloadJsonUtils.decode(json, message) ?: return null
                // 提取嵌套 metadata
                val innerMetadata =
                        json.decodeFromString(MessageMetadata.serializer(), message)
                // The nested JSON text becomes the new topic, and its metadata is decoded from
                // that same text, so a missing required field throws and the message is dropped
                // through the null result.
                Triple(message, innerMetadata, inner)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                null
            }
        }
        return Triple(channel, metadata, payload)
    }
}

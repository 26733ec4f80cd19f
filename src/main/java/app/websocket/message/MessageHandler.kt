package app.websocket.message

import kotlinx.serialization.json.JsonObject

/**
 * Handles one kind of socket message. STANDARD handlers get the message's content object, RAW_TEXT
 * handlers only the text.
 */
interface MessageHandler {
    fun getMode(): MessageMode = MessageMode.STANDARD

    suspend fun handle(content: JsonObject?, text: String)
}

/*
 * The backend stand-in's websockets (see Backend.kt): the app's three sockets, ws/visitor, ws/nb/<userId> and
 * ws/pelmevex. A socket logs in with {"token":...} and is answered with the login reply; every other JSON message it
 * sends (subscribe and unsubscribe requests) is kept on its client and handed to the modules' listeners, which push
 * what is subscribed.
 */
package backend

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.util.concurrent.CopyOnWriteArrayList

class Sockets {
    /** One connection of the app: its [channel] ("visitor", "nb/<userId>" or "pelmevex") and what it sent. */
    inner class Client(val channel: String) : WebSocketListener() {
        @Volatile var socket: WebSocket? = null
        /** The JSON messages the app sent on it, oldest first (subscriptions stay here until unsubscribed). */
        val received = CopyOnWriteArrayList<Map<String, Any?>>()

        /** Sends [message]: text as it is, anything else as JSON. */
        fun send(message: Any): Boolean = socket?.send(message as? String ?: Backend.gson.toJson(message)) == true

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            clients += this
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            @Suppress("UNCHECKED_CAST")
            val message = runCatching { Backend.gson.fromJson(text, Map::class.java) as Map<String, Any?> }.getOrNull()
                ?: return // the heartbeat is plain text
            if (message.keys == setOf("token")) {
                send(mapOf("code" to 0, "category" to "login", "message" to "ok"))
                return
            }
            received += message
            listeners.forEach { runCatching { it(this, message) }.onFailure { e -> println("backend: socket listener failed: $e") } }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            clients -= this
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            clients -= this
        }
    }

    val clients = CopyOnWriteArrayList<Client>()
    private val listeners = CopyOnWriteArrayList<(Client, Map<String, Any?>) -> Unit>()

    /** Hands each JSON message the app sends (other than its login) to [listener]. */
    fun onMessage(listener: (Client, Map<String, Any?>) -> Unit) {
        listeners += listener
    }

    /** Sends [message] on every open socket whose channel starts with [channel]. */
    fun push(channel: String, message: Any) = clients.filter { it.channel.startsWith(channel) }.forEach { it.send(message) }

    internal fun accept(channel: String): MockResponse = MockResponse().withWebSocketUpgrade(Client(channel))

    internal fun closeAll() {
        clients.forEach { it.socket?.close(1001, null) }
        clients.clear()
    }
}

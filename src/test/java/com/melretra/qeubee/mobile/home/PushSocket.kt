package com.melretra.qeubee.mobile.home

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.CopyOnWriteArrayList

/** The backend's side of the app's sockets for tests: answers each channel's login and pushes messages on all of them. */
class PushSocket : WebSocketListener() {
    private val open = CopyOnWriteArrayList<WebSocket>()

    override fun onOpen(webSocket: WebSocket, response: Response) { open += webSocket }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (text.startsWith("{\"token\"")) webSocket.send("""{"code":0,"category":"login"}""")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { open -= webSocket; webSocket.close(code, null) }

    /** Whether the app's channels are open. */
    fun connected(): Boolean = open.size >= 3

    fun push(message: String) = open.forEach { it.send(message) }
}

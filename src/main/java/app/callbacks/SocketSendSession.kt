package app.callbacks

/** Sends a text payload on the socket channel named by tag; false when it cannot be queued. */
fun interface SocketSendSession {
    fun send(tag: String, payload: String): Boolean
}

/*
 * Functional interface for socket event callbacks; its default instance discards every event.
 */
package app.callbacks

import connection.SocketEvent

fun interface Listener {
    fun handle(event: SocketEvent)

    companion object {

        val defaultListener: Listener = Listener {
            ignoreEvent(it)
        }

        private fun ignoreEvent(it: SocketEvent) {}
    }
}

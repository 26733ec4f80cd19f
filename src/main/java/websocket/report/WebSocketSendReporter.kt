/*
 * Reports each non-heartbeat send event as a rejected send, passing a trace of socket, stage,
 * message length and error type, where a missing type reads REJECTED. Other events are ignored,
 * and any throwable raised while handling, including from reportFailure, is caught and dropped.
 */
package websocket.report

import app.callbacks.Listener
import connection.SocketEvent

internal class WebSocketSendReporter(
    private val reportFailure: (IllegalStateException, String) -> Unit,
) : Listener {

    override fun handle(event: SocketEvent) {
        try {
            when (event) {
                is SocketEvent.SendEvent -> {
                    if (event.stage == SocketEvent.SendEvent.Stage.HEARTBEAT) {
                        return
                    }
                    val trace = "socket=${event.socket}, stage=${event.stage}, " +
                        "messageLength=${event.messageLength}, errorType=${event.errorType ?: "REJECTED"}"
                    reportFailure.invoke(IllegalStateException("WebSocket send rejected"), trace)
                }
            }
        } catch (e: Throwable) {
        }
    }
}

package connection

/**
 * Diagnostics a socket client raises for WebSocketPlatformConfig.socketDiagnostics.
 */
sealed class SocketEvent {
    /** A message the client could not send; only its length is kept, not its content. */
    data class SendEvent(
        val socket: String,
        val stage: Stage,
        val messageLength: Int,
        val errorType: String?,
    ) : SocketEvent() {
        enum class Stage { LOGIN, HEARTBEAT, FLUSH, SEND }
    }
}

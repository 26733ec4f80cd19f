package zn

/**
 * A subscription registration handed out by WebSocketPlatform.issueToken: socket tag, owner and
 * subscription kind. Releasing it (WebSocketPlatform.releaseToken) ends the registration.
 */
data class SocketRegistration(val category: String?, val action: String?, val label: String?)

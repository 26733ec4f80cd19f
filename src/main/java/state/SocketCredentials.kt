package state

/**
 * The signed-in user's socket credentials, read afresh for each connection and subscription.
 */
data class SocketCredentials(
    val userId: String,
    val token: String,
    val mac: String,
) {
    /** The subscription APIs take the session value as their mac / orgId parameter. */
    val orgId: String get() = mac

    /** The socket session is the one the login returned with the user (SessionManager's mac). */
    val sessionId: String get() = mac
}

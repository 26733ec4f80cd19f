package account

import app.socket.SocketClientProvider
import app.util.SessionManager

/**
 * The signed-in user whose account the watchlist's group requests name: MainActivity sets it when it starts, which
 * also connects the app's sockets for that user (nothing else in the tree connects them).
 */
object AccountModule {
    private var userId: String? = null

    fun current(): AccountModule = this

    fun setUserId(userId: String) {
        this.userId = userId
        SocketClientProvider.client.connect(userId)
    }

    /** Before MainActivity sets it, the session's user. */
    fun userId(): String = userId ?: SessionManager.getUserId()
}

typealias AccountManager = AccountModule

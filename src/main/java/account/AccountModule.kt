package account

import app.util.SessionManager

/** The signed-in user whose account the watchlist's group requests name: MainActivity sets it when it starts. */
object AccountModule {
    private var userId: String? = null

    fun current(): AccountModule = this

    fun setUserId(userId: String) {
        this.userId = userId
    }

    /** Before MainActivity sets it, the session's user. */
    fun userId(): String = userId ?: SessionManager.getUserId()
}

/*
 * Keeps the signed-in user's session in PreferenceStore and tells one optional listener about the
 * stored user id. login validates and writes the fields, then reads them back to confirm them.
 * logout notifies first, then clears cookies and removes the id, password, token and login flag.
 * Getters return an empty string for any missing value.
 */
package app.util

import com.melretra.qeubee.network.cookie.CookieSession

object SessionManager {

    interface Listener {
        fun onUserIdAdded(userId: String)

        fun onUserIdChanged(userId: String)
    }

    /**
     * Volatile so that a listener set on one thread is seen by notifications on another; a later
     * call replaces it.
     */
    @Volatile
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun isLoggedIn(): Boolean = PreferenceStore.getInstance().getBoolean(key = KEY_IS_LOGIN, defaultValue = false)

    fun isVisitorLogin(defaultValue: Boolean = false): Boolean {
        return PreferenceStore.getInstance().getBoolean(KEY_VISITOR_LOGIN, defaultValue)
    }

    fun getToken(): String = PreferenceStore.getInstance().getString(KEY_TOKEN) ?: ""

    fun getUserId(): String = PreferenceStore.getInstance().getString(KEY_USER_ID) ?: ""

    fun getUsername(): String = PreferenceStore.getInstance().getString(KEY_USER_NAME) ?: ""

    fun getPassword(): String = PreferenceStore.getInstance().getString(KEY_PASSWORD) ?: ""

    fun getMobile(): String = PreferenceStore.getInstance().getString(KEY_MOBILE) ?: ""

    fun getMac(): String = PreferenceStore.getInstance().getString(KEY_MAC) ?: ""

    fun notifyIfUserIdPresent() {
        val currentUserId = getUserId().takeIf { it.isNotBlank() } ?: return
        notifyUserIdAdded(currentUserId)
    }

    fun notifyLogout() {
        val currentUserId = getUserId()
        if (currentUserId.isNotBlank()) {
            notifyUserIdChanged(currentUserId)
        }
    }

    private fun notifyUserIdAdded(userId: String) {
        // Listener exceptions are swallowed so that a notification never breaks the login or
        // logout flow.
        runCatching { listener?.onUserIdAdded(userId) }
    }

    private fun notifyUserIdChanged(userId: String) {
        runCatching { listener?.onUserIdChanged(userId) }
    }

    fun logout() {
        // Runs before the keys are removed, so the listener still receives the outgoing user id.
        notifyLogout()

        CookieSession.clear()

        // Username, MAC, mobile, status and the visitor flag stay stored after logout.
        PreferenceStore.getInstance().removeAll(
            arrayOf(
                KEY_USER_ID, KEY_PASSWORD, KEY_TOKEN, KEY_IS_LOGIN
            )
        )
    }

    fun login(
        username: String,
        userId: String,
        passWord: String,
        gatewayToken: String,
        mac: String,
        visitorLogin: Boolean,
        mobile: String? = null,
        status: Boolean? = null,
        source: String = "unknown"
    ): Boolean {
        // Rejects a blank id or token before writing anything, returning false.
        if (userId.isBlank() || gatewayToken.isBlank()) {
            return false
        }
        try {
            val store = PreferenceStore.getInstance()
            store.putString(KEY_USER_NAME, username)
            store.putString(KEY_USER_ID, userId)
            store.putString(KEY_TOKEN, gatewayToken)
            store.putString(KEY_MAC, mac)
            store.putBoolean(KEY_VISITOR_LOGIN, visitorLogin)
            // An empty password leaves any previously stored password unchanged; a null mobile or
            // status is likewise skipped.
            if (passWord.isNotEmpty()) {
                store.putString(KEY_PASSWORD, passWord)
            }
            if (mobile != null) store.putString(KEY_MOBILE, mobile)
            if (status != null) {
                store.putBoolean(KEY_USER_STATUS, status)
            }

            // Read the values back to confirm they were persisted
            val savedUserId = getUserId() == userId
            val savedToken = getToken() == gatewayToken
            // Reading with the opposite default makes a missing key fail: saving true but finding
            // nothing returns false, not true.
            val savedVisitorLogin = isVisitorLogin(!visitorLogin) == visitorLogin
            if (!savedUserId || !savedToken || !savedVisitorLogin) {
                return false
            }
            return true
        } catch (e: Exception) {
            // Any store exception ends in false rather than being thrown, although earlier writes
            // may already be in place.
            return false
        }
    }

    private const val KEY_USER_ID = "userId"
    private const val KEY_TOKEN = "token"
    private const val KEY_USER_NAME = "username"
    private const val KEY_PASSWORD = "password"
    private const val KEY_MOBILE = "mobile"
    private const val KEY_USER_STATUS = "Status"
    private const val KEY_MAC = "mac"
    private const val KEY_VISITOR_LOGIN = "visitor_login"
    private const val KEY_IS_LOGIN = "ISLOGIN"
}

package subscription

import subscription2.SubscriptionManager
import zn.SocketRegistration

/**
 * The socket subscription registry of WebSocketPlatform: the subscription service, which channels
 * are logged in, and the registrations (socket tag, owner, kind) that pages hold.
 */
object SocketRegistry {
    @Volatile
    var manager: SubscriptionManager? = null
        private set
    private val loggedIn = mutableSetOf<String>()
    private val reported = mutableSetOf<String>()
    private val registrations = LinkedHashSet<SocketRegistration>()

    fun register(manager: SubscriptionManager) {
        this.manager = manager
    }

    /** The channel has logged in and sends from now on. */
    @Synchronized
    fun markLoggedIn(tag: String) {
        loggedIn += tag
    }

    /** The channel is down or reconnecting. */
    @Synchronized
    fun markDisconnected(tag: String) {
        loggedIn -= tag
        reported -= tag
    }

    /** The channel's socket is open (nb_ws_url). */
    @Synchronized
    fun reportUrl(tag: String) {
        reported += tag
    }

    @Synchronized
    fun isLoggedIn(tag: String): Boolean = tag in loggedIn

    @Synchronized
    fun issueToken(category: String?, action: String?, label: String?): SocketRegistration =
        SocketRegistration(category, action, label).also { registrations += it }

    @Synchronized
    fun releaseToken(token: SocketRegistration) {
        registrations -= token
    }

    @Synchronized
    fun addRegistration(category: String?, action: String?, label: String?) {
        registrations += SocketRegistration(category, action, label)
    }

    @Synchronized
    fun removeRegistration(category: String?, action: String?, label: String?) {
        registrations -= SocketRegistration(category, action, label)
    }

    @Synchronized
    fun hasRegistration(category: String?, action: String?, label: String?): Boolean =
        SocketRegistration(category, action, label) in registrations

    /** Whether any registration of this owner and kind exists, on any channel. */
    @Synchronized
    fun isRegisteredOnAnyChannel(category: String?, action: String?, label: String?): Boolean =
        registrations.any { it.action == action && it.label == label }

    /** Whether the owner (a page tag) holds any registration. */
    @Synchronized
    fun isSubscribed(owner: String): Boolean = registrations.any { it.action == owner }

    @Synchronized
    fun unsubscribe(owner: String) {
        registrations.removeAll { it.action == owner }
    }

    @Synchronized
    fun reset() {
        loggedIn.clear()
        reported.clear()
        registrations.clear()
    }
}

/*
 * Keeps the per-owner state for a coroutine scope: a subscription owner built from the owner id on
 * first read, and an optional WorkSession created on demand and cached in a field. withSession is
 * the entry point that creates the session, and releaseSession clears it so the next call builds a
 * fresh one. dispose sets a one-way flag that stops later activity toggles and removes the owner
 * from SubscriptionRegistry if it is subscribed.
 */
package owner.session

import app.batch.SessionLauncher
import app.batch.WorkSession
import kotlinx.coroutines.CoroutineScope
import subscription.SubscriptionOwner
import subscription.SubscriptionRegistry

class OwnerSession(
    @PublishedApi internal val scope: CoroutineScope,
    ownerId: String
) {

    @PublishedApi
    internal val ownerLazy = lazy(LazyThreadSafetyMode.NONE) {
        createOwner(ownerId)
    }

    @PublishedApi
    internal var session: WorkSession? = null

    @PublishedApi
    internal var disposed = false

    @PublishedApi
    internal val owner: SubscriptionOwner
        get() = ownerLazy.value

    @PublishedApi
    internal fun getOrCreateSession(): WorkSession {
        val existing = session
        if (existing != null) return existing
        val created = WorkSession(scope)
        session = created
        return created
    }

    fun setSessionActive(active: Boolean) {
        // After dispose the call is ignored, and before the first withSession there is no session,
        // so nothing happens.
        if (!disposed) {
            session?.setActive(active)
        }
    }

    fun withSession(block: SessionLauncher.() -> Unit) {
        // The session is created on first use. Each call wraps it in a new SessionLauncher.
        with(SessionLauncher(getOrCreateSession()), block)
    }

    fun releaseSession() {
        // Clearing the field after release makes the next withSession build a new WorkSession.
        // With no session this is a no-op.
        session?.let {
            it.release()
            session = null
        }
    }

    fun dispose() {
        // A second call returns here, so the registry is checked and unsubscribed at most once.
        if (disposed) return
        disposed = true
        if (SubscriptionRegistry.isSubscribed(owner)) {
            SubscriptionRegistry.unsubscribe(owner)
        }
    }

    companion object {
        internal fun createOwner(ownerId: String): SubscriptionOwner {
            return SubscriptionOwner.ofOwner(ownerId)
        }
    }
}

package liveplayback

/**
 * Single-slot live host token manager with monotonically increasing counter.
 *
 * Guarantees at most one active host at a time. Acquiring a new token
 * implicitly supersedes the previous one. Release only succeeds for
 * the current token, preventing stale hosts from clearing newer ones.
 */
internal class HostTokenSlot {

    private var counter = 0L
    private var currentToken: QbLivePlaybackHostToken? = null
    private var pendingToken: QbLivePlaybackHostToken? = null

    @Synchronized
    fun acquire(liveId: String): QbLivePlaybackHostToken? {
        val normalized = liveId.trim()
        if (normalized.isEmpty()) return null
        // The counter rises on every acquire, so a new token for the same liveId still differs
        // from older ones under data-class equality. The first token has value 1.
        counter += 1
        val token = QbLivePlaybackHostToken(counter, normalized)
        currentToken = token
        // A new host drops any pending status held by the superseded token.
        pendingToken = null
        return token
    }

    @Synchronized
    fun isCurrentToken(token: QbLivePlaybackHostToken): Boolean = token == currentToken

    @Synchronized
    fun matchesCurrentLiveId(liveId: String): Boolean =
        currentToken?.liveId == liveId.trim()

    @Synchronized
    fun matchesPendingLiveId(liveId: String): Boolean =
        pendingToken?.liveId == liveId.trim()

    @Synchronized
    fun release(token: QbLivePlaybackHostToken): Boolean {
        if (token != currentToken) return false
        // Pending status is cleared only when it belongs to the token being released.
        if (token == pendingToken) pendingToken = null
        currentToken = null
        return true
    }

    @Synchronized
    fun promotePending(token: QbLivePlaybackHostToken): Boolean {
        if (token != currentToken) return false
        pendingToken = token
        return true
    }

    @Synchronized
    fun clearPending(token: QbLivePlaybackHostToken): Boolean {
        if (token != pendingToken) return false
        pendingToken = null
        return true
    }
}

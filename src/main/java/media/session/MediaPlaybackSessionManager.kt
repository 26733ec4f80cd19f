/*
 * Tracks playback sessions for media loads. Requests wait in a pending map keyed by load
 * generation until promoteSession makes the newest one the single active session, or
 * rejectSession, removeSession or drainSessions discards them. The newest pending entry, or else
 * the active session, counts as current, and commands and snapshot updates are routed to it.
 * Records are immutable, so each update replaces a map entry or activeSession with a copy.
 * Generations are compared numerically, and a larger load generation supersedes smaller ones.
 */
package media.session

import media.playback2.HostState
import media.playback2.MediaBackgroundPlaybackConfig
import media.playback2.MediaPlaybackRequest
import media.playback2.MediaPlaybackStateSnapshot
import media.playback2.MediaPositionSnapshot
import media.playback2.PlayerStatus
import media.playback2.PlaybackMode

internal class MediaPlaybackSessionManager {
    /**
     * Set by promoteSession or by the acknowledged fallback in rejectSession; cleared by drains,
     * clearActive and removals.
     */
    private var activeSession: MediaPlaybackSessionRecord? = null
    /**
     * Insertion order defines "newest" for currentSession, while promotion and rejection treat the
     * largest key as latest.
     */
    private val sessionsByLoadGeneration =
        linkedMapOf<Long, MediaPlaybackSessionRecord>()

    /**
     * Pending entries shadow the active one: with active generation 2 and pending generation 5,
     * this returns the generation-5 record.
     */
    fun currentSession(): MediaPlaybackSessionRecord? =
        sessionsByLoadGeneration.entries.lastOrNull()?.value ?: activeSession

    // Only the newest pending request is compared; the active session is not considered.
    fun currentSession(mediaId: String, mode: PlaybackMode): Boolean {
        // Trimmed to match how registerRequest stores ids; an id that is blank after trimming
        // never matches.
        val normalizedMediaId = mediaId.trim()
        val current = sessionsByLoadGeneration.entries.lastOrNull()?.value
        return normalizedMediaId.isNotEmpty() &&
            current?.mediaId == normalizedMediaId &&
            current.mode == mode
    }

    fun activeSession(): MediaPlaybackSessionRecord? = activeSession

    fun allSessions(): List<MediaPlaybackSessionRecord> =
        sessionsByLoadGeneration.values.toList()

    fun containsLoad(loadGeneration: Long): Boolean =
        sessionsByLoadGeneration.containsKey(loadGeneration)

    /**
     * Ids are compared as given, while registerRequest stores trimmed ids.
     */
    fun findSession(
        mediaId: String,
        loadGeneration: Long
    ): MediaPlaybackSessionRecord? =
        sessionsByLoadGeneration[loadGeneration]?.takeIf { it.mediaId == mediaId }
            ?: activeSession?.takeIf { it.mediaId == mediaId && it.loadGeneration == loadGeneration }

    fun registerRequest(
        ownerGeneration: Long,
        request: MediaPlaybackRequest,
        loadGeneration: Long,
        hostState: HostState
    ) {
        val mediaId = request.mediaId.trim()
        // Re-registering an existing generation replaces the record but keeps its original
        // insertion slot. New records start IDLE and unacknowledged, with no background config.
        sessionsByLoadGeneration[loadGeneration] = MediaPlaybackSessionRecord(
            ownerGeneration = ownerGeneration,
            mediaId = mediaId,
            loadGeneration = loadGeneration,
            mode = request.mode,
            state = MediaPlaybackStateSnapshot(
                mediaId = mediaId,
                loadGeneration = loadGeneration,
                state = PlayerStatus.IDLE
            ),
            position = MediaPositionSnapshot(
                mediaId = mediaId,
                loadGeneration = loadGeneration
            ),
            backgroundConfig = null,
            hostState = hostState
        )
    }

    fun drainSessions(): MediaPlaybackSessionInvalidation {
        val invalidation = MediaPlaybackSessionInvalidation(
            activeSession = activeSession,
            pendingSessions = sessionsByLoadGeneration.values.toList()
        )
        activeSession = null
        sessionsByLoadGeneration.clear()
        return invalidation
    }

    fun removeSession(
        mediaId: String,
        loadGeneration: Long
    ): RemoveOutcome {
        // An unknown or mismatched pair changes nothing.
        findSession(mediaId, loadGeneration) ?: return RemoveOutcome.IGNORED
        val current = currentSession()
        // Removing the current session clears everything. Otherwise this load and all older ones
        // go: with pending 3, 5, 7, removing 5 drops 3 and 5, keeps 7, and clears an active
        // session of generation 5 or lower.
        if (current?.mediaId == mediaId && current.loadGeneration == loadGeneration) {
            sessionsByLoadGeneration.clear()
            activeSession = null
            return RemoveOutcome.CURRENT_CLEARED
        }
        activeSession = activeSession?.takeIf { it.loadGeneration > loadGeneration }
        sessionsByLoadGeneration.keys.removeAll { it <= loadGeneration }
        return RemoveOutcome.SUPERSEDED_REMOVED
    }

    fun rejectSession(
        ownerGeneration: Long,
        loadGeneration: Long
    ): RejectionOutcome {
        val session = sessionsByLoadGeneration[loadGeneration]
            ?.takeIf { it.ownerGeneration == ownerGeneration }
            ?: return RejectionOutcome.Absent
        // Checked before removal; "latest" means the largest key.
        val current = sessionsByLoadGeneration.keys.maxOrNull() == loadGeneration
        sessionsByLoadGeneration.remove(loadGeneration)
        if (!current) return RejectionOutcome.NotLatest
        // Fall back to the newest acknowledged pending session and drop everything older.
        sessionsByLoadGeneration.entries.lastOrNull { it.value.isAcknowledged }
            ?.let { restored ->
                activeSession = restored.value.copy(isAcknowledged = false)
                sessionsByLoadGeneration.keys.removeAll { it <= restored.key }
            }
        // Read after the fallback. With pending 4 (acknowledged) and 6, rejecting 6 makes 4 active
        // with its flag reset and removes key 4 too, so the generation-4 record is returned. With
        // no acknowledged entry, activeSession stays as it was.
        return RejectionOutcome.LatestRejected(session, currentSession())
    }

    fun clearActive() {
        activeSession = null
    }

    fun promoteSession(
        ownerGeneration: Long,
        loadGeneration: Long
    ): PromotionOutcome {
        val session = sessionsByLoadGeneration[loadGeneration]
            ?.takeIf { it.ownerGeneration == ownerGeneration }
            ?: return PromotionOutcome.NotFound
        // The acknowledgement is stored even when the result is Stale, so rejectSession can later
        // fall back to this entry.
        sessionsByLoadGeneration[loadGeneration] =
            session.copy(isAcknowledged = true)
        if (sessionsByLoadGeneration.keys.maxOrNull() != loadGeneration) {
            return PromotionOutcome.Stale
        }
        // Promotion wipes every pending entry, older ones included.
        val promoted = session.copy(isAcknowledged = false)
        activeSession = promoted
        sessionsByLoadGeneration.clear()
        return PromotionOutcome.Promoted(promoted)
    }

    fun reassignOwner(loadGeneration: Long, ownerGeneration: Long): MediaPlaybackSessionRecord? {
        // Pending records keep the owner they were registered with.
        val session = activeSession?.takeIf { it.loadGeneration == loadGeneration }
            ?: return null
        activeSession = session.copy(ownerGeneration = ownerGeneration)
        return activeSession
    }

    fun updatePosition(snapshot: MediaPositionSnapshot): Boolean {
        // Pending entries are tried first; the active session must match both mediaId and
        // loadGeneration. Returns false if the snapshot was dropped.
        val sessionEntry = sessionsByLoadGeneration[snapshot.loadGeneration]
            ?.takeIf { it.mediaId == snapshot.mediaId }
        if (sessionEntry != null) {
            sessionsByLoadGeneration[snapshot.loadGeneration] =
                sessionEntry.copy(position = snapshot)
            return true
        }
        val session = activeSession ?: return false
        if (session.mediaId != snapshot.mediaId || session.loadGeneration != snapshot.loadGeneration) {
            return false
        }
        activeSession = session.copy(position = snapshot)
        return true
    }

    fun updateState(snapshot: MediaPlaybackStateSnapshot): Boolean {
        val sessionEntry = sessionsByLoadGeneration[snapshot.loadGeneration]
            ?.takeIf { it.mediaId == snapshot.mediaId }
        if (sessionEntry != null) {
            sessionsByLoadGeneration[snapshot.loadGeneration] =
                sessionEntry.copy(state = snapshot)
            return true
        }
        val session = activeSession ?: return false
        if (session.mediaId != snapshot.mediaId || session.loadGeneration != snapshot.loadGeneration) {
            return false
        }
        activeSession = session.copy(state = snapshot)
        return true
    }

    fun updateBackgroundConfig(
        loadGeneration: Long,
        config: MediaBackgroundPlaybackConfig?
    ): Boolean {
        // Matched by generation alone, with no mediaId check.
        if (currentSession()?.loadGeneration != loadGeneration) return false
        sessionsByLoadGeneration[loadGeneration]?.let { session ->
            sessionsByLoadGeneration[loadGeneration] =
                session.copy(backgroundConfig = config)
            return true
        }
        val current = activeSession?.takeIf { it.loadGeneration == loadGeneration }
            ?: return false
        activeSession = current.copy(backgroundConfig = config)
        return true
    }

    fun updateHostState(hostState: HostState) {
        // Older pending entries keep their previous hostState; only the active and newest pending
        // records are updated.
        activeSession = activeSession?.copy(hostState = hostState)
        currentSession()?.let { current ->
            if (sessionsByLoadGeneration.containsKey(current.loadGeneration)) {
                sessionsByLoadGeneration[current.loadGeneration] =
                    current.copy(hostState = hostState)
            }
        }
    }
}

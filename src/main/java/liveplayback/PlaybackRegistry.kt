package liveplayback

import media.playback2.MediaPlaybackEvent
import media.playback2.PlaybackMode
import media.playback2.StopReason
import playback.PlaybackProgressIdentity

/**
 * Tracks registered media sequences, their progress identities, and
 * pending focus-loss events.
 *
 * [Registration.hasExplicitPosition] indicates whether an explicit position
 * was reported for the registration.
 *
 * A STOPPED event with [StopReason.AUDIO_FOCUS_LOSS] for the latest seq is
 * kept as [pendingEvent] so callers can still reference its [mediaId],
 * [identity], and playback [mode] after the registration is removed.
 */
internal class PlaybackRegistry {

    data class Registration(
        val mediaId: String,
        val identity: PlaybackProgressIdentity,
        var hasExplicitPosition: Boolean,
    )

    /**
     * Insertion-ordered, so keys.lastOrNull() in onEvent gives the most recently registered seq,
     * which need not be the largest.
     */
    private val registrations = linkedMapOf<Long, Registration>()
    private var latestSeq: Long = 0L
    /**
     * Seq already handled by clearPendingFor. A focus-loss stop at or below it is not preserved.
     */
    private var lastSeq: Long = 0L

    /** Preserved focus-loss STOPPED event and its matching registered identity. */
    private var pendingEvent: MediaPlaybackEvent.StoppedEvent? = null
    private var pendingIdentity: PlaybackProgressIdentity? = null

    /**
     * If the pending focus-loss event or the latest registration belongs to
     * [mediaId], clears the pending event for that media and marks the latest
     * seq as handled.
     */
    @Synchronized
    fun clearPendingFor(mediaId: String) {
        val pfd = pendingEvent
        val hasNewer = pfd?.mediaId == mediaId
            || registrations[latestSeq]?.mediaId == mediaId
        if (!hasNewer) return
        if (pfd?.mediaId == mediaId) {
            pendingEvent = null
            pendingIdentity = null
        }
        // Marks the latest seq as handled so a later focus-loss stop for it is not kept as
        // pending.
        lastSeq = latestSeq
    }

    @Synchronized
    fun unregister(seq: Long) {
        registrations.remove(seq)
    }

    /**
     * Finds the preserved pending focus-loss event for [mediaId] and [mode]
     * using the caller-provided [currentIdentity]. Returns null if no
     * matching pending event exists or the identity has changed since the
     * registration was stored.
     */
    @Synchronized
    fun findPendingEvent(
        mediaId: String,
        mode: PlaybackMode,
        currentIdentity: PlaybackProgressIdentity,
    ): MediaPlaybackEvent.StoppedEvent? {
        val evt = pendingEvent ?: return null
        if (evt.mediaId != mediaId) return null
        if (evt.mode != mode) return null
        if (pendingIdentity != currentIdentity) return null
        return evt
    }

    /**
     * Updates the registry from a playback event: a position event marks an
     * explicit position, a release of the latest seq clears the pending event
     * and all older registrations, a rejection removes its registration, and a
     * focus-loss STOPPED event for the latest, not yet handled seq is kept as
     * the pending event.
     */
    @Synchronized
    fun onEvent(event: MediaPlaybackEvent) {
        // A registration counts only when its mediaId matches, so an event whose seq belongs to
        // other media is ignored.
        val reg = registrations[event.seq]?.takeIf { reg -> reg.mediaId == event.mediaId }
        when (event) {
            is MediaPlaybackEvent.PositionEvent -> {
                reg?.hasExplicitPosition = true
            }
            is MediaPlaybackEvent.ReleasedEvent -> {
                if (event.seq == latestSeq) {
                    pendingEvent = null
                    pendingIdentity = null
                    // The latest registration itself is kept; only older seqs are dropped.
                    registrations.keys.removeAll { it < event.seq }
                }
            }
            is MediaPlaybackEvent.RejectedEvent -> {
                if (reg == null && registrations.containsKey(event.seq)) return
                registrations.remove(event.seq)
                if (event.seq == latestSeq) {
                    // Fallback order: the last inserted remaining seq, then the pending event's
                    // seq, then 0.
                    latestSeq = registrations.keys.lastOrNull() ?: pendingEvent?.seq ?: 0L
                }
            }
            is MediaPlaybackEvent.StoppedEvent -> {
                val isAudioFocusLoss = event.reason == StopReason.AUDIO_FOCUS_LOSS
                // Example: with latestSeq 5 and lastSeq 4, a focus-loss stop for seq 5 is kept.
                // Once clearPendingFor sets lastSeq to 5, it is not.
                val isTrailingCallback = isAudioFocusLoss &&
                    event.seq == latestSeq && event.seq > lastSeq
                if (isTrailingCallback && reg != null) {
                    pendingEvent = event
                    pendingIdentity = reg.identity
                }
            }
            else -> {}
        }
    }

    @Synchronized
    fun register(
        mediaId: String,
        seq: Long,
        identity: PlaybackProgressIdentity,
        hasExplicitPosition: Boolean,
    ) {
        // maxOf stops a late registration of an older seq from lowering latestSeq.
        latestSeq = maxOf(latestSeq, seq)
        registrations[seq] = Registration(mediaId, identity, hasExplicitPosition)
        // Newer registration for a different media supersedes any pending focus-loss
        if (pendingEvent?.mediaId != mediaId) {
            pendingEvent = null
            pendingIdentity = null
        }
    }

    @Synchronized
    fun lookup(mediaId: String, seq: Long): Registration? {
        // Returns a copy, so setting hasExplicitPosition on the result leaves the stored
        // registration unchanged.
        return registrations[seq]?.takeIf { it.mediaId == mediaId }?.copy()
    }
}

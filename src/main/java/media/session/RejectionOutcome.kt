/*
 * Result of rejectSession; LatestRejected also carries the session that is current after any
 * fallback.
 */
package media.session

sealed interface RejectionOutcome {
    data class LatestRejected(
        val rejected: MediaPlaybackSessionRecord,
        val restoredCommandSession: MediaPlaybackSessionRecord?
    ) : RejectionOutcome
    object NotLatest : RejectionOutcome
    object Absent : RejectionOutcome
}

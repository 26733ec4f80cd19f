/*
 * Result of promoteSession: promoted, acknowledged but not latest, or no matching entry.
 */
package media.session

sealed interface PromotionOutcome {
    data class Promoted(val session: MediaPlaybackSessionRecord) : PromotionOutcome
    object Stale : PromotionOutcome
    object NotFound : PromotionOutcome
}

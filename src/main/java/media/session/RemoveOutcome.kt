package media.session

/** What removing a session did: nothing (unknown), cleared the current one, or dropped older ones. */
enum class RemoveOutcome { IGNORED, CURRENT_CLEARED, SUPERSEDED_REMOVED }

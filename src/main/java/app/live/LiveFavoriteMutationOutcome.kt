/*
 * Result of one favorite mutation, tied to the request key that started it.
 */
package app.live

data class LiveFavoriteMutationOutcome(
    val requestKey: LiveDetailRequestKey,
    val liveId: String,
    val operation: LiveFavoriteOperation,
    val isCollected: Boolean,
    val hasCollectionChanged: Boolean,
    val error: Throwable? = null,
)

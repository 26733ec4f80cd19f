/*
 * A numbered batch of live ids whose favorite state changed.
 */
package app.live

data class QbLiveFavoriteChange(
    val sequence: Long,
    val liveIds: Set<String>,
)

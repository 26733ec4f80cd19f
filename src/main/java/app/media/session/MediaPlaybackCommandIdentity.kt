/*
 * Holds an owner generation and an optional load generation, which defaults to null.
 */
package app.media.session

data class MediaPlaybackCommandIdentity(
    val ownerGeneration: Long,
    val loadGeneration: Long? = null,
)

/*
 * Identifies one detail request: a live id plus its generation count.
 */
package app.live

data class LiveDetailRequestKey(
    val liveId: String,
    val generation: Long,
)

/*
 * Turns millisecond playback progress into a whole-second snapshot for upload, and returns null
 * when the inputs can't give a usable report.
 */
package playback

data class PlaybackProgressSnapshot(
    val liveId: String,
    val watchTimeSeconds: Int,
    val totalTimeSeconds: Int
) {
    companion object {
        fun create(
            liveId: String,
            watchTimeMillis: Long,
            totalTimeMillis: Long,
            allowWatchedCompletion: Boolean
        ): PlaybackProgressSnapshot? {
            if (liveId.isBlank() || watchTimeMillis < 0L || totalTimeMillis <= 0L) return null

            val watchTimeSeconds = watchTimeMillis.toUploadSeconds()
            val totalTimeSeconds = totalTimeMillis.toUploadSeconds()
            // Progress under one second is dropped unless completion is allowed and playback
            // reached the end; for example, 500 ms watched of 60000 ms gives 0 seconds and returns
            // null.
            if (watchTimeSeconds <= 0 && (!allowWatchedCompletion || watchTimeMillis < totalTimeMillis)) return null
            if (totalTimeSeconds <= 0) return null

            // A playback watched to the end is uploaded with watch time 0
            val uploadWatchTimeSeconds = if (watchTimeMillis >= totalTimeMillis) {
                0
            } else {
                watchTimeSeconds
            }
            return PlaybackProgressSnapshot(
                liveId = liveId,
                watchTimeSeconds = uploadWatchTimeSeconds,
                totalTimeSeconds = totalTimeSeconds
            )
        }

        fun Long.toUploadSeconds(): Int {
            // Integer division truncates, so 1999 ms becomes 1 second, and values above
            // Int.MAX_VALUE seconds are clamped instead of overflowing.
            return (this / 1000L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        }
    }
}

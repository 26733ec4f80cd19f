package media.playback2

/**
 * What the player runtime reports about one load (its [seq], the load generation) of one media: a position update,
 * the load's release, its rejection, its stop, the stream's end or a player failure.
 */
sealed class MediaPlaybackEvent {
    abstract val mediaId: String
    abstract val seq: Long
    abstract val mode: PlaybackMode

    data class PositionEvent(
        override val mediaId: String,
        override val seq: Long,
        override val mode: PlaybackMode,
        val position: MediaPositionSnapshot,
    ) : MediaPlaybackEvent()

    data class ReleasedEvent(
        override val mediaId: String,
        override val seq: Long,
        override val mode: PlaybackMode,
    ) : MediaPlaybackEvent()

    data class RejectedEvent(
        override val mediaId: String,
        override val seq: Long,
        override val mode: PlaybackMode,
        val reason: PlaybackErrors.RejectReason,
    ) : MediaPlaybackEvent()

    /** [position] and [endPosition] (the duration, when known) in ms; [overridePosition] is a position the host set. */
    data class StoppedEvent(
        override val mediaId: String,
        override val seq: Long,
        override val mode: PlaybackMode,
        val reason: StopReason,
        val position: Long,
        val endPosition: Long?,
        val overridePosition: Long = 0L,
    ) : MediaPlaybackEvent()

    data class EndedEvent(
        override val mediaId: String,
        override val seq: Long,
        override val mode: PlaybackMode,
    ) : MediaPlaybackEvent()

    data class FailedEvent(
        override val mediaId: String,
        override val seq: Long,
        override val mode: PlaybackMode,
        val message: String?,
    ) : MediaPlaybackEvent()
}

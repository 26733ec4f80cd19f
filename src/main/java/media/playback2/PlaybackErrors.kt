package media.playback2

/** Why a playback request is refused. */
object PlaybackErrors {
    enum class RejectReason { EMPTY_MEDIA_ID, TOO_MANY_SOURCES, NO_USABLE_SOURCES }
}

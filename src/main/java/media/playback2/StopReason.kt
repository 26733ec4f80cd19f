package media.playback2

/** Why playback stopped. */
enum class StopReason { USER_EXIT, PLAYBACK_ENDED, AUDIO_FOCUS_LOSS, ERROR, HOST_DESTROYED }

package media.playback2

/** Why playback paused. */
enum class PauseReason { USER, AUDIO_FOCUS_LOSS, BACKGROUND, SCREEN_OFF, SYSTEM }

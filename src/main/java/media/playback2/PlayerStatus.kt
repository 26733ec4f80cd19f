package media.playback2

/** The player's state as the session reports it. */
enum class PlayerStatus { IDLE, PLAYING, PAUSED, FAILED }

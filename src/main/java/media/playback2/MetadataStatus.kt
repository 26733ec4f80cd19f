package media.playback2

/** The player's state as the session reports it. */
enum class MetadataStatus { IDLE, PLAYING, PAUSED, FAILED }

package media.playback2

/** Who asked for a seek: the user, or the system's controls (notification, picture-in-picture). */
enum class SeekReason { USER, SYSTEM }

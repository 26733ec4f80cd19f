package media.playback2

/** What is played: a live stream or an on-demand replay. */
enum class PlaybackMode { LIVE, ON_DEMAND }

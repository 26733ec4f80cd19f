package media.playback2

/** A source's format hint; AUTO lets the player tell it from the URI. */
enum class StreamFormat { AUTO, HLS, FLV }

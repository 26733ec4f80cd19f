package media.playback2

/** Whether the screen that hosts the playback is in view. */
enum class HostState { DETAIL_VISIBLE, NOT_VISIBLE }

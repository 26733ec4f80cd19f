package app.playback2

/**
 * The playback controls that the notification and the picture-in-picture window offer. [intentAction] is the
 * broadcast action that MediaPlaybackActionReceiver takes for it.
 */
enum class NotificationAction {
    PLAY_PAUSE,
    SEEK_BACK,
    SEEK_FORWARD,
    CLOSE_BACKGROUND;

    val intentAction: String get() = "com.melretra.qeubee.media.action.$name"
}

package app.playback2

/** Where a playback control is shown: the media notification or the picture-in-picture window. */
enum class NotificationScope { PICTURE_IN_PICTURE, NOTIFICATION }

package app.posture

/** Kind of device, as detected once and saved. */
enum class DeviceType {
    PHONE,
    TABLET,
    FOLDABLE,
    UNKNOWN,
}

/** How the screen is laid out now: a phone is kept in portrait, the others may rotate. */
enum class Posture {
    PHONE,
    TABLET,
    FOLDABLE_EXPANDED,
}

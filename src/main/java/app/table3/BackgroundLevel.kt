package app.table3

/** A cell's background level: neutral, or one of three steps of rise or fall. */
enum class BackgroundLevel {
    INVALID,
    FLAT,
    RISE_LIGHT,
    RISE_MID,
    RISE_DEEP,
    FALL_LIGHT,
    FALL_MID,
    FALL_DEEP,
}

package app.compose.widget

/**
 * What the share sheet's card shows: a title over a captured bitmap, or a wall-street news item.
 */
enum class ShareMode {
    TITLE_BITMAP,
    WALL_STREET_NEWS,
}

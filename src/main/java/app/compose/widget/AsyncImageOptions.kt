package app.compose.widget

/**
 * The image kinds a caller names when it shows a picture through [AsyncImage].
 */
enum class AsyncImageOptions {
    DEFAULT,
    LIVE
}

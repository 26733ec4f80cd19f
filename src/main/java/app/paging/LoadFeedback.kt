package app.paging

/**
 * What a load shows while it runs and when it fails: the normal content screens, the current screen
 * kept as it is, a silent prefetch, or a refresh the user pulled.
 */
enum class LoadFeedback {
    CONTENT,
    KEEP_CURRENT,
    PREFETCH,
    USER_REFRESH,
}

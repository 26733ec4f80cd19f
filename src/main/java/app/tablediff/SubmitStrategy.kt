package app.tablediff

/**
 * How new table rows reach the list: diffed against the shown rows, or replacing them whole.
 */
enum class SubmitStrategy {
    DIFF,
    FULL_REPLACE,
}

package app.table

/**
 * What caused new table rows: a column sort, an API reload or a socket update.
 */
enum class ScrollTrigger {
    SORT,
    API_REQUEST,
    WEBSOCKET,
}

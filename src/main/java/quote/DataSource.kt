package quote

/**
 * Which request registered a quote key on the home global tab: the index map (INDEX), the
 * important-market grids (IMPORTANT), or a resubscription of both (IMPORTANT_INDEX).
 */
enum class DataSource {
    INDEX,
    IMPORTANT,
    IMPORTANT_INDEX,
}

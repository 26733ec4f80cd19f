package app.table4

/**
 * Which cell dividers a table draws.
 */
enum class DividerMode {
    HORIZONTAL,
    VERTICAL,
    BOTH,
}

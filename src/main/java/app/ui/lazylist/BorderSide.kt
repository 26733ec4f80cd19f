package app.ui.lazylist

/** The edge of a component that [drawCustomBorder] draws its line along. */
enum class BorderSide {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}

package view.touch

/** Where a horizontal swipe goes: the page's own content, the next or previous group, or the parent pager. */
enum class SwipeTarget {
    CHILD,
    GROUP,
    PARENT
}

package app.bond.option

/** Where a group page's list was scrolled: the first visible row and its offset from the top. */
data class ScrollAnchor(val position: Int, val offset: Int)

package app.tortemex

/** The overseas-bond table's layout: the portrait watchlist page or the landscape full table. */
enum class TableLayoutMode { PORTRAIT, LANDSCAPE }

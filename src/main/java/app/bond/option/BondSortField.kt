package app.bond.option

/** The sortable columns of a bond watchlist group page; code travels to and from the landscape page. */
enum class BondSortField(val code: String) {
    BOND("bond"), DEAL("deal"), BID("bid"), OFR("ofr");

    companion object {
        /** An unknown code gives DEAL, the default column. */
        fun fromCode(code: String?): BondSortField = entries.firstOrNull { it.code == code } ?: DEAL
    }
}

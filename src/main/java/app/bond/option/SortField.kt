package app.bond.option

/**
 * The sortable columns of the landscape bond watchlist table. code is the portrait column's code
 * (BondSortField.code) that sorts by the same value; columns the portrait page lacks have none.
 */
enum class SortField(val code: String?) {
    REMAIN("bond"), DIRECTION(null), DEAL("deal"), DEAL_CHANGE(null), BID_VOLUME(null), BID("bid"), OFR("ofr"),
    OFR_VOLUME(null), UPDATE_TIME(null), COUPON(null), YESTERDAY_VALUE(null);

    companion object {
        /** The column for a portrait code; an unknown code gives DEAL, the default column. */
        fun fromKey(key: String?): SortField = entries.firstOrNull { it.code != null && it.code == key } ?: DEAL
    }
}

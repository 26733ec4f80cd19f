/*
 * Supplies the market table's column headers and widths for a data source. titleResIds returns
 * string ids in display order, and widthResIds derives one width id per title, so the two lists
 * always have the same length and index i of each describes the same column.
 */
package app.tortemex.market

import com.melretra.qeubee.mobile.R
import overseas.bond2.DataSource

/**
 * The market table's columns of each source, in the order of [toRowCells]: 11 for Fenics, 8 for
 * CDC, each with its title and width.
 */
internal object MarketTableColumns {
    /**
     * Each branch fixes the column order. Fenics yields 11 headers and CDC yields 8, so the row
     * cells must follow the same order and count.
     */
    fun titleResIds(source: DataSource): List<Int> = when (source) {
        DataSource.FENICS -> listOf(
            R.string.tortemex_market_bid_price,
            R.string.tortemex_market_offer_price,
            R.string.tortemex_market_mid_price,
            R.string.tortemex_market_bid_yield,
            R.string.tortemex_market_offer_yield,
            R.string.tortemex_market_mid_yield,
            R.string.tortemex_market_bid_spread,
            R.string.tortemex_market_offer_spread,
            R.string.tortemex_market_mid_spread,
            R.string.tortemex_market_mid_z_spread,
            R.string.tortemex_market_quote_count,
        )
        DataSource.CDC -> listOf(
            R.string.tortemex_market_clean_price,
            R.string.tortemex_market_valuation_yield,
            R.string.tortemex_market_modified_duration,
            R.string.tortemex_market_convexity,
            R.string.tortemex_market_basis_point_value,
            R.string.tortemex_market_accrued_interest,
            R.string.tortemex_market_dirty_price,
            R.string.tortemex_market_option,
        )
    }

    /**
     * Every column gets the same dimen id, so all widths are equal. For CDC this gives eight
     * copies of tortemex_market_column_width. Giving one column its own width means changing this
     * mapping.
     */
    fun widthResIds(source: DataSource): List<Int> = titleResIds(source).map { R.dimen.tortemex_market_column_width }
}

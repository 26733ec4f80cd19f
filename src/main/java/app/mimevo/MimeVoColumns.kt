/*
 * Holds fixed column lists for a bond table, one list per bond type, and picks a list by type.
 * Each list starts with an identifier column whose key and title depend on the type. It is
 * followed by shared trade and valuation columns that differ only in which of them appear and in
 * what order. All titles come from app string resources through ResourceUtils when the object is
 * first accessed, so the lists keep the strings of that moment.
 */
package app.mimevo

import com.melretra.qeubee.mobile.bean.VHTableColumn
import app.keyboard.ResourceUtils
import app.resources.StringIds
import trading.timeline.BondTypes

/**
 * Kotlin initializes these properties once, in declaration order, on first use of the object;
 * titleFor is a function, so calling it from the initializers needs no ordering care.
 */
object MimeVoColumns {

    /**
     * Rate bonds lead with the code-and-tenor key and the rate-bond title, and place the
     * previous-close pair before the CCDC pair, unlike the other three lists; ten columns in all.
     */
    val rateBondColumns: List<VHTableColumn> = listOf(
        VHTableColumn(
            MatrixColumn.BOND_CODE_TENOR.key,
            titleFor(BondTypes.BondType.RATE_BOND),
            100,
        ),
        VHTableColumn(MatrixColumn.TRADE_PRICE.key, ResourceUtils.getStringFromApp(StringIds.tradePrice), 55),
        VHTableColumn(MatrixColumn.TRADE_SIDE.key, ResourceUtils.getStringFromApp(StringIds.tradeSide), 50),
        VHTableColumn(MatrixColumn.BROKER.key, ResourceUtils.getStringFromApp(StringIds.broker), 60),
        VHTableColumn(MatrixColumn.PREVIOUS_CLOSE.key, ResourceUtils.getStringFromApp(StringIds.previousClose), 60),
        VHTableColumn(MatrixColumn.TRADE_PREV_CLOSE.key, ResourceUtils.getStringFromApp(StringIds.tradePrevClose), 85),
        VHTableColumn(MatrixColumn.CCDC_VALUATION.key, ResourceUtils.getStringFromApp(StringIds.ccdcValuation), 85),
        VHTableColumn(MatrixColumn.TRADE_CCDC.key, ResourceUtils.getStringFromApp(StringIds.tradeCcdc), 85),
        VHTableColumn(MatrixColumn.COUPON_RATE.key, ResourceUtils.getStringFromApp(StringIds.couponRate), 60),
        VHTableColumn(MatrixColumn.UPDATE_TIME.key, ResourceUtils.getStringFromApp(StringIds.updateTime), 80),
    )

    /**
     * The only list with the NATURE column, and the only one keyed by short name, tenor and type,
     * giving eleven columns.
     */
    val llbColumns: List<VHTableColumn> = listOf(
        VHTableColumn(
            MatrixColumn.BOND_SHORT_NAME_TENOR_TYPE.key,
            titleFor(BondTypes.BondType.LLB),
            100,
        ),
        VHTableColumn(MatrixColumn.TRADE_PRICE.key, ResourceUtils.getStringFromApp(StringIds.tradePrice), 55),
        VHTableColumn(MatrixColumn.TRADE_SIDE.key, ResourceUtils.getStringFromApp(StringIds.tradeSide), 50),
        VHTableColumn(MatrixColumn.BROKER.key, ResourceUtils.getStringFromApp(StringIds.broker), 60),
        VHTableColumn(MatrixColumn.CCDC_VALUATION.key, ResourceUtils.getStringFromApp(StringIds.ccdcValuation), 85),
        VHTableColumn(MatrixColumn.TRADE_CCDC.key, ResourceUtils.getStringFromApp(StringIds.tradeCcdc), 85),
        VHTableColumn(MatrixColumn.PREVIOUS_CLOSE.key, ResourceUtils.getStringFromApp(StringIds.previousClose), 60),
        VHTableColumn(MatrixColumn.TRADE_PREV_CLOSE.key, ResourceUtils.getStringFromApp(StringIds.tradePrevClose), 85),
        VHTableColumn(MatrixColumn.NATURE.key, ResourceUtils.getStringFromApp(StringIds.nature), 60),
        VHTableColumn(MatrixColumn.COUPON_RATE.key, ResourceUtils.getStringFromApp(StringIds.couponRate), 60),
        VHTableColumn(MatrixColumn.UPDATE_TIME.key, ResourceUtils.getStringFromApp(StringIds.updateTime), 80),
    )

    /**
     * Same ten columns as the rate-bond list except for the first key and title, with the CCDC
     * pair placed before the previous-close pair.
     */
    val creditBondColumns: List<VHTableColumn> = listOf(
        VHTableColumn(
            MatrixColumn.BOND_SHORT_NAME_TENOR.key,
            titleFor(BondTypes.BondType.CREDIT_BOND),
            100,
        ),
        VHTableColumn(MatrixColumn.TRADE_PRICE.key, ResourceUtils.getStringFromApp(StringIds.tradePrice), 55),
        VHTableColumn(MatrixColumn.TRADE_SIDE.key, ResourceUtils.getStringFromApp(StringIds.tradeSide), 50),
        VHTableColumn(MatrixColumn.BROKER.key, ResourceUtils.getStringFromApp(StringIds.broker), 60),
        VHTableColumn(MatrixColumn.CCDC_VALUATION.key, ResourceUtils.getStringFromApp(StringIds.ccdcValuation), 85),
        VHTableColumn(MatrixColumn.TRADE_CCDC.key, ResourceUtils.getStringFromApp(StringIds.tradeCcdc), 85),
        VHTableColumn(MatrixColumn.PREVIOUS_CLOSE.key, ResourceUtils.getStringFromApp(StringIds.previousClose), 60),
        VHTableColumn(MatrixColumn.TRADE_PREV_CLOSE.key, ResourceUtils.getStringFromApp(StringIds.tradePrevClose), 85),
        VHTableColumn(MatrixColumn.COUPON_RATE.key, ResourceUtils.getStringFromApp(StringIds.couponRate), 60),
        VHTableColumn(MatrixColumn.UPDATE_TIME.key, ResourceUtils.getStringFromApp(StringIds.updateTime), 80),
    )

    /**
     * Matches the credit-bond list, including its first key, minus the coupon-rate column, so it
     * has nine columns against ten.
     */
    val ncdColumns: List<VHTableColumn> = listOf(
        VHTableColumn(
            MatrixColumn.BOND_SHORT_NAME_TENOR.key,
            titleFor(BondTypes.BondType.NCD),
            100,
        ),
        VHTableColumn(MatrixColumn.TRADE_PRICE.key, ResourceUtils.getStringFromApp(StringIds.tradePrice), 55),
        VHTableColumn(MatrixColumn.TRADE_SIDE.key, ResourceUtils.getStringFromApp(StringIds.tradeSide), 50),
        VHTableColumn(MatrixColumn.BROKER.key, ResourceUtils.getStringFromApp(StringIds.broker), 60),
        VHTableColumn(MatrixColumn.CCDC_VALUATION.key, ResourceUtils.getStringFromApp(StringIds.ccdcValuation), 85),
        VHTableColumn(MatrixColumn.TRADE_CCDC.key, ResourceUtils.getStringFromApp(StringIds.tradeCcdc), 85),
        VHTableColumn(MatrixColumn.PREVIOUS_CLOSE.key, ResourceUtils.getStringFromApp(StringIds.previousClose), 60),
        VHTableColumn(MatrixColumn.TRADE_PREV_CLOSE.key, ResourceUtils.getStringFromApp(StringIds.tradePrevClose), 85),
        VHTableColumn(MatrixColumn.UPDATE_TIME.key, ResourceUtils.getStringFromApp(StringIds.updateTime), 80),
    )

    /**
     * Returns the shared list instance itself, not a copy; any BondType other than these four
     * falls back to the rate-bond columns.
     */
    fun columnsFor(type: BondTypes.BondType): List<VHTableColumn> = when (type) {
        BondTypes.BondType.RATE_BOND -> rateBondColumns
        BondTypes.BondType.LLB -> llbColumns
        BondTypes.BondType.CREDIT_BOND -> creditBondColumns
        BondTypes.BondType.NCD -> ncdColumns
        else -> rateBondColumns
    }

    /**
     * Only RATE_BOND gets its own first-column title; LLB, CREDIT_BOND and NCD all share the
     * short-name title.
     */
    private fun titleFor(type: BondTypes.BondType): String = when (type) {
        BondTypes.BondType.RATE_BOND -> ResourceUtils.getStringFromApp(StringIds.rateBondTitle)
        else -> ResourceUtils.getStringFromApp(StringIds.bondShortNameTitle)
    }
}

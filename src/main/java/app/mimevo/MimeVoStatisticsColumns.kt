/*
 * Builds the column list for the statistics table of a bond type. The first column depends on the
 * type, and the rest is put together from a shared block, the valuation pair and the coupon/time
 * pair. The ids used here are the ones MimeVoCellFormatter dispatches on.
 */
package app.mimevo

import trading.timeline.BondTypes
import com.melretra.qeubee.mobile.bean.VHTableColumn
import app.resources.StringIds
import app.keyboard.ResourceUtils

object MimeVoStatisticsColumns {

    /**
     * Widths are in dp, and list order is the order returned.
     */
    fun buildColumns(type: BondTypes.BondType): List<VHTableColumn> {
        // Rate bonds lead with code and tenor, LLB leads with short name, tenor and type, and all
        // other types lead with short name and tenor.
        val id = when (type) {
            BondTypes.BondType.RATE_BOND -> StatisticsColumn.BOND_CODE_TENOR
            BondTypes.BondType.LLB -> StatisticsColumn.BOND_SHORT_NAME_TENOR_TYPE
            else -> StatisticsColumn.BOND_SHORT_NAME_TENOR
        }.key()
        val firstColumn = VHTableColumn(
            id = id,
            title = MimeVoCellFormatter.typeLabel(type),
            widthDp = 100,
        )
        // These eight columns, from deal count through latest minus previous close, appear for
        // every type.
        val common = listOf(
            VHTableColumn(StatisticsColumn.DEAL_COUNT.key(), ResourceUtils.getStringFromApp(StringIds.column_deal_count), 50),
            VHTableColumn(StatisticsColumn.LATEST.key(), ResourceUtils.getStringFromApp(StringIds.column_latest), 70),
            VHTableColumn(StatisticsColumn.TODAY_AVG.key(), ResourceUtils.getStringFromApp(StringIds.column_today_avg), 70),
            VHTableColumn(StatisticsColumn.YESTERDAY_AVG.key(), ResourceUtils.getStringFromApp(StringIds.column_yesterday_avg), 70),
            VHTableColumn(StatisticsColumn.HIGH.key(), ResourceUtils.getStringFromApp(StringIds.column_high), 70),
            VHTableColumn(StatisticsColumn.LOW.key(), ResourceUtils.getStringFromApp(StringIds.column_low), 70),
            VHTableColumn(StatisticsColumn.PREVIOUS_CLOSE.key(), ResourceUtils.getStringFromApp(StringIds.column_previous_close), 70),
            VHTableColumn(StatisticsColumn.LATEST_MINUS_PREVIOUS_CLOSE.key(), ResourceUtils.getStringFromApp(StringIds.column_latest_minus_previous_close), 80),
        )
        val ccdc = listOf(
            VHTableColumn(StatisticsColumn.CCDC_VALUATION.key(), ResourceUtils.getStringFromApp(StringIds.column_ccdc_valuation), 70),
            VHTableColumn(StatisticsColumn.LATEST_MINUS_CCDC.key(), ResourceUtils.getStringFromApp(StringIds.column_latest_minus_ccdc), 80),
        )
        val couponAndTime = listOf(
            VHTableColumn(StatisticsColumn.COUPON_RATE.key(), ResourceUtils.getStringFromApp(StringIds.column_coupon_rate), 50),
            VHTableColumn(StatisticsColumn.UPDATE_TIME.key(), ResourceUtils.getStringFromApp(StringIds.column_update_time), 80),
        )
        // NCD gets the valuation pair plus update time but no coupon column; LLB adds the nature
        // column before coupon and time, giving 1+8+2+1+2 = 14 columns; rate and credit bonds get
        // the valuation, coupon and time columns; any other type omits the valuation pair.
        val rest = when (type) {
            BondTypes.BondType.NCD -> common + ccdc + listOf(
                VHTableColumn(StatisticsColumn.UPDATE_TIME.key(), ResourceUtils.getStringFromApp(StringIds.column_update_time), 80),
            )
            BondTypes.BondType.LLB -> common + ccdc + listOf(
                VHTableColumn(StatisticsColumn.NATURE.key(), ResourceUtils.getStringFromApp(StringIds.column_nature), 60),
            ) + couponAndTime
            BondTypes.BondType.RATE_BOND -> common + ccdc + couponAndTime
            BondTypes.BondType.CREDIT_BOND -> common + ccdc + couponAndTime
            else -> common + couponAndTime
        }
        return listOf(firstColumn) + rest
    }
}

/*
 * Turns rows of statistics data into display cells for a configurable table, choosing each cell's
 * text, precision, color and alignment from the column's id. Callers pass a column whose id is one
 * of the StatisticsColumn keys, and buildCell dispatches on that id; columnFieldName maps the same
 * ids to the bean field names. The ids must stay in step with MimeVoStatisticsColumns, or cells
 * fall back to "--".
 */
package app.mimevo

import android.view.Gravity
import trading.timeline.BondTypes
import com.melretra.qeubee.mobile.bean.VHTableCell
import com.melretra.qeubee.mobile.bean.VHTableColumn
import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean
import format.NumberFormatter
import market.toBpStatus
import app.resources.ColorIds
import app.keyboard.BpStatusMapper

object MimeVoCellFormatter {

    fun typeLabel(type: BondTypes.BondType): String = BondTypeLabels.typeLabel(type)

    /**
     * Plain cells use the standard text color and are right-aligned and vertically centered, so
     * numeric columns line up.
     */
    fun textCell(text: String): VHTableCell {
        return VHTableCell(
            text,
            ColorIds.table_cell_text,
            gravity = Gravity.END or Gravity.CENTER_VERTICAL,
        )
    }

    /**
     * Maps the backend deal-type code to a fixed display label; null or any unknown code shows
     * "--".
     */
    fun dealTypeLabel(value: String?): String = when (value) {
        "NEW" -> "\u65b0\u589e"
        "REFUND" -> "\u518d\u878d\u8d44"
        "SPEC_NEW" -> "\u7279\u6b8a\u65b0\u589e\u4e13\u9879"
        "SPEC_REFUND" -> "\u7279\u6b8a\u518d\u878d\u8d44"
        "SWAP" -> "\u7f6e\u6362"
        else -> "--"
    }

    /**
     * Yields and valuations are shown to 4 decimals, while differences and coupon rate are shown
     * to 2. Columns with no branch here get "--", including the three name/tenor column ids.
     */
    fun buildCell(
        bean: HomeMatrixDetailItemBean,
        column: VHTableColumn,
    ): VHTableCell {
        return when (column.id) {
            StatisticsColumn.DEAL_COUNT.key() -> textCell(bean.totDealNbr?.toString() ?: "--")
            // Only the latest yield is colored: the sign of yieldMinusPreClose picks the flash
            // text color, so a positive difference and a negative one render differently even
            // though the yield text itself has no sign change.
            StatisticsColumn.LATEST.key() -> {
                val diff = bean.yieldMinusPreClose
                VHTableCell(
                    NumberFormatter.formatValue(bean.yield, 4),
                    BpStatusMapper.getTextColorOnFlash(
                        diff.toBpStatus(),
                    ),
                )
            }
            StatisticsColumn.TODAY_AVG.key() -> textCell(NumberFormatter.formatValue(bean.avgYld, 4))
            StatisticsColumn.YESTERDAY_AVG.key() -> textCell(NumberFormatter.formatValue(bean.prevAvgYld, 4))
            StatisticsColumn.HIGH.key() -> textCell(NumberFormatter.formatValue(bean.highYld, 4))
            StatisticsColumn.LOW.key() -> textCell(NumberFormatter.formatValue(bean.lowYld, 4))
            StatisticsColumn.PREVIOUS_CLOSE.key() -> textCell(NumberFormatter.formatValue(bean.preClose, 4))
            StatisticsColumn.LATEST_MINUS_PREVIOUS_CLOSE.key() -> textCell(NumberFormatter.formatValue(bean.yieldMinusPreClose, 2))
            StatisticsColumn.CCDC_VALUATION.key() -> textCell(NumberFormatter.formatValue(bean.cdcValuation, 4))
            StatisticsColumn.LATEST_MINUS_CCDC.key() -> textCell(NumberFormatter.formatValue(bean.yieldMinusCdcValuation, 2))
            StatisticsColumn.NATURE.key() -> textCell(dealTypeLabel(bean.lgbFndPpy))
            StatisticsColumn.COUPON_RATE.key() -> textCell(
                NumberFormatter.formatValue(bean.couponRate, 2),
            )
            // A null or whitespace-only deal time becomes "--"; the time column uses its own text
            // color and the cell's default gravity.
            StatisticsColumn.UPDATE_TIME.key() -> VHTableCell(
                (bean.dealTime ?: "").let { value ->
                    if (value.isBlank()) "--" else value
                },
                ColorIds.table_time_text,
            )
            else -> textCell("--")
        }
    }

    /**
     * Returns the name of the bean field behind a column, matching the fields read in buildCell.
     * All three name/tenor variants map to "remainingTerm", and NATURE or an unknown id yields an
     * empty string.
     */
    fun columnFieldName(columnId: String): String = when (columnId) {
        StatisticsColumn.BOND_SHORT_NAME_TENOR.key(),
        StatisticsColumn.BOND_SHORT_NAME_TENOR_TYPE.key(),
        StatisticsColumn.BOND_CODE_TENOR.key(),
        -> "remainingTerm"
        StatisticsColumn.DEAL_COUNT.key() -> "totDealNbr"
        StatisticsColumn.LATEST.key() -> "yield"
        StatisticsColumn.TODAY_AVG.key() -> "avgYld"
        StatisticsColumn.YESTERDAY_AVG.key() -> "prevAvgYld"
        StatisticsColumn.HIGH.key() -> "highYld"
        StatisticsColumn.LOW.key() -> "lowYld"
        StatisticsColumn.PREVIOUS_CLOSE.key() -> "preClose"
        StatisticsColumn.LATEST_MINUS_PREVIOUS_CLOSE.key() -> "yieldMinusPreClose"
        StatisticsColumn.CCDC_VALUATION.key() -> "cdcValuation"
        StatisticsColumn.LATEST_MINUS_CCDC.key() -> "yieldMinusCdcValuation"
        StatisticsColumn.NATURE.key() -> ""
        StatisticsColumn.COUPON_RATE.key() -> "couponRate"
        else -> ""
    }
}

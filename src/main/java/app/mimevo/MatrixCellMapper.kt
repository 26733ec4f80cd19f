/*
 * Turns one matrix detail bean into display cells for a table with configurable columns. toCell
 * resolves the column's id to a MatrixColumn, reads the matching bean field and shows "--" for
 * missing values. toMarketType and toTypeLabel translate raw contributor names and business-type
 * codes for the broker and nature cells. columnToField gives the bean field name behind a column
 * id.
 */
package app.mimevo

import app.log.Logger
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.bean.VHTableCell
import com.melretra.qeubee.mobile.bean.VHTableColumn
import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean

object MatrixCellMapper {

    /**
     * 报价机构名称对应的背景 drawable id (ResourceIdsMain)
     */
    fun toMarketType(contributor: String?): Int {
        // Null or empty names get the default background before any lookup. uppercase() only
        // changes Latin letters, so the two Latin keys match in any case while the Chinese keys
        // must match exactly; two keys share the bilateral background.
        if (contributor.isNullOrEmpty()) return ResourceIdsMain.bg_broker_default
        return when (contributor.uppercase()) {
            "中诚" -> ResourceIdsMain.bg_broker_zhongcheng
            "信唐" -> ResourceIdsMain.bg_broker_xintang
            "国际" -> ResourceIdsMain.bg_broker_guoji
            "国利" -> ResourceIdsMain.bg_broker_guoli
            "上田" -> ResourceIdsMain.bg_broker_shangtian
            "交易所" -> ResourceIdsMain.bg_broker_exchange
            "平安" -> ResourceIdsMain.bg_broker_pingan
            "BEST" -> ResourceIdsMain.bg_broker_best
            "双边" -> ResourceIdsMain.bg_broker_bilateral
            "X-BOND" -> ResourceIdsMain.bg_broker_bilateral
            else -> ResourceIdsMain.bg_broker_default
        }
    }

    /**
     * 业务类型标签
     */
    fun toTypeLabel(lgbFndPpy: String?): String {
        // Matching is exact and case-sensitive; null or any unlisted code falls back to "--".
        return when (lgbFndPpy) {
            "NEW" -> "新增"
            "SPEC_NEW" -> "特殊新增专项"
            "REFUND" -> "再融资"
            "SPEC_REFUND" -> "特殊再融资"
            "SWAP" -> "置换"
            else -> "--"
        }
    }

    /**
     * 将 HomeMatrixDetailItemBean 转换为对应 column 的表格 cell。
     * 根据 column.id 映射到 MatrixColumn。
     */
    fun toCell(bean: HomeMatrixDetailItemBean, column: VHTableColumn): VHTableCell {
        // An id that matches no MatrixColumn yields null here and lands in the else branch, as
        // does any MatrixColumn without its own branch, giving a plain "--" cell.
        return when (MatrixColumn.values().firstOrNull { it.id == column.id }) {
            // The code falls back to the short name, then to "--"; the tenor follows after a
            // space, leaving a trailing space when it is null.
            MatrixColumn.BOND_CODE_TENOR ->
                VHTableCell("${bean.secCodePar ?: bean.shortName ?: "--"} ${bean.remainingTermStr ?: ""}")
            MatrixColumn.BOND_SHORT_NAME_TENOR,
            MatrixColumn.BOND_SHORT_NAME_TENOR_TYPE ->
                VHTableCell(bean.shortName ?: "--")
            MatrixColumn.TRADE_PRICE -> {
                val secCodePar = bean.secCodePar
                val yield = bean.yield
                val preClose = bean.preClose
                val diff = bean.yieldMinusPreClose
                Logger.logInfo("max=====TRADE_PRICE==${secCodePar}=${yield},${preClose},${diff}")
                // Color follows the sign of yield minus previous close: a null or exactly zero
                // difference stays secondary, 0.02 shows price_up and -0.01 shows price_down.
                val colorId = when {
                    diff == null || diff == 0.0 -> ColorIds.text_secondary
                    diff > 0 -> ColorIds.price_up
                    else -> ColorIds.price_down
                }
                VHTableCell(yield?.toString() ?: "--", colorId)
            }
            // Trade method codes 1 to 3 pick both the label and its color; any other value shows
            // "--" in primary text.
            MatrixColumn.TRADE_SIDE ->
                VHTableCell(
                    when (bean.tradeMethod) {
                        1 -> "GVN"
                        2 -> "TKN"
                        3 -> "TRD"
                        else -> "--"
                    },
                    when (bean.tradeMethod) {
                        1 -> ColorIds.trade_gvn
                        2 -> ColorIds.trade_tkn
                        3 -> ColorIds.trade_trd
                        else -> ColorIds.text_primary
                    }
                )
            // The third argument is the background from toMarketType, so an unknown or missing
            // contributor still gets the default background.
            MatrixColumn.BROKER ->
                VHTableCell(
                    bean.contributorName ?: "--",
                    ColorIds.text_primary,
                    toMarketType(bean.contributorName)
                )
            MatrixColumn.PREVIOUS_CLOSE ->
                VHTableCell(bean.preClose?.toString() ?: "--")
            MatrixColumn.TRADE_PREV_CLOSE ->
                VHTableCell(bean.yieldMinusPreClose?.toString() ?: "--")
            MatrixColumn.CCDC_VALUATION ->
                VHTableCell(bean.cdcValuation?.toString() ?: "--")
            MatrixColumn.TRADE_CCDC ->
                VHTableCell(bean.yieldMinusCdcValuation?.toString() ?: "--")
            MatrixColumn.NATURE ->
                VHTableCell(toTypeLabel(bean.lgbFndPpy))
            MatrixColumn.COUPON_RATE ->
                VHTableCell(bean.couponRate?.toString() ?: "--")
            MatrixColumn.UPDATE_TIME ->
                VHTableCell(bean.dealTime ?: "--", ColorIds.text_secondary)
            else -> VHTableCell("--")
        }
    }

    /**
     * column id 到 bean 字段名的映射。
     */
    fun columnToField(id: String): String = when (id) {
        // Both tenor columns share the remainingTerm field; ids not listed, such as the nature or
        // broker columns, map to an empty string.
        MatrixColumn.BOND_CODE_TENOR.id -> "remainingTerm"
        MatrixColumn.BOND_SHORT_NAME_TENOR.id -> "remainingTerm"
        MatrixColumn.TRADE_PRICE.id -> "yield"
        MatrixColumn.PREVIOUS_CLOSE.id -> "preClose"
        MatrixColumn.TRADE_PREV_CLOSE.id -> "yieldMinusPreClose"
        MatrixColumn.CCDC_VALUATION.id -> "cdcValuation"
        MatrixColumn.TRADE_CCDC.id -> "yieldMinusCdcValuation"
        MatrixColumn.COUPON_RATE.id -> "couponRate"
        else -> ""
    }
}

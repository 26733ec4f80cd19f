/*
 * Builds the cells of the spread matrix from daily deal statistics. Each cell is keyed by row and
 * column, shows the yield as main text and the yield-minus-valuation spread in basis points as
 * subtext, and gets a background level from that spread.
 */
package app.mimevo

import com.melretra.qeubee.mobile.home.bean.ColumnsBean
import com.melretra.qeubee.mobile.home.bean.FimDealStatDailyBean
import com.melretra.qeubee.mobile.home.bean.RowsBean
import com.melretra.qeubee.websocket.consumer.data.resp.FimDealDailyBean
import format.NumberFormatter
import market.toBpStatus
import app.table3.BackgroundLevel
import app.table3.TableCell

object MimeVoCellMapper {

    /**
     * Null keys become empty, so row "A" and column "B" give "A#B", and a null row key gives "#B".
     */
    fun buildKey(row: RowsBean, column: ColumnsBean): String {
        return "${row.key.orEmpty()}#${column.key.orEmpty()}"
    }

    /**
     * Exactly ±10 bp is the mid level and beyond it is deep: 12.5 gives RISE_DEEP, 10.0 gives
     * RISE_MID, 0.3 gives RISE_LIGHT, and 0.0 gives FLAT; a missing spread is INVALID.
     */
    fun toChangeLevel(spreadBp: Double?): BackgroundLevel {
        val value = spreadBp ?: return BackgroundLevel.INVALID
        return when {
            value > 10 -> BackgroundLevel.RISE_DEEP
            value == 10.0 -> BackgroundLevel.RISE_MID
            value > 0 -> BackgroundLevel.RISE_LIGHT
            value < -10 -> BackgroundLevel.FALL_DEEP
            value == -10.0 -> BackgroundLevel.FALL_MID
            value < 0 -> BackgroundLevel.FALL_LIGHT
            else -> BackgroundLevel.FLAT
        }
    }

    /**
     * Yields are in percent, so multiplying by 100 gives basis points: yield 2.35 and valuation
     * 2.30 give about 5.0. A missing yield or valuation gives null.
     */
    fun computeSpreadBp(bean: FimDealStatDailyBean?): Double? {
        if (bean?.yield == null) return null
        val cdc = bean.cdcValuation ?: return null
        val yield = bean.yield ?: return null
        return (yield - cdc) * 100
    }

    /**
     * Copies only the identifying, price and valuation fields across.
     */
    fun FimDealDailyBean.toStatDailyBean(): FimDealStatDailyBean {
        return FimDealStatDailyBean(
            secCodePar = secCodePar,
            shortName = shortName,
            cdcValuation = cdcValuation,
            preClose = preClose,
            yield = yield,
            bondKey = bondKey,
            listedMarket = listedMarket,
            bp = bp,
        )
    }

    fun toMatrixCell(
        row: RowsBean,
        column: ColumnsBean,
        bean: FimDealStatDailyBean?,
    ): TableCell {
        // Subtext is empty with no yield, "--" when there is a yield but no valuation, and
        // otherwise the formatted spread.
        val spreadBp = computeSpreadBp(bean)
        val yieldText = bean?.yield
        return TableCell(
            id = buildKey(row, column),
            mainText = NumberFormatter.formatValue(yieldText, 4, ""),
            subText = when {
                yieldText == null -> ""
                spreadBp == null -> "--"
                else -> NumberFormatter.formatDoubleValue(spreadBp)
            },
            bp = spreadBp.toBpStatus(),
            backgroundLevel = toChangeLevel(spreadBp),
        )
    }
}

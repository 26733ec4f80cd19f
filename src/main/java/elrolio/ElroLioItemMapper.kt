package elrolio

import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.B20ElroLioResult
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.G50ElroLioResult
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.ElroLioItem
import com.melretra.qeubee.websocket.consumer.data.resp.B20SocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.G50SocketBean

/**
 * All four functions copy the same eight fields by name with no conversion. Items built from query
 * results and from socket trades therefore carry the same values for the same bond. A field added
 * to ElroLioItem has to be copied in all four to stay that way.
 */
object ElroLioItemMapper {
    fun fromB20Result(result: B20ElroLioResult): ElroLioItem = ElroLioItem(
        bondKey = result.bondKey,
        listedMarket = result.listedMarket,
        bondName = result.bondName,
        residualMaturity = result.abBondResidualMaturity,
        tradeYield = result.abBondTradeYield,
        change = result.change,
        tradeFlag = result.abBondTradeFlag,
        bondCode = result.bondCode
    )

    fun fromB20Trade(trade: B20SocketBean.Trade): ElroLioItem = ElroLioItem(
        bondKey = trade.bondKey,
        listedMarket = trade.listedMarket,
        bondName = trade.bondName,
        residualMaturity = trade.abBondResidualMaturity,
        tradeYield = trade.abBondTradeYield,
        change = trade.change,
        tradeFlag = trade.abBondTradeFlag,
        bondCode = trade.bondCode
    )

    fun fromG50Result(result: G50ElroLioResult): ElroLioItem = ElroLioItem(
        bondKey = result.bondKey,
        listedMarket = result.listedMarket,
        bondName = result.bondName,
        residualMaturity = result.abBondResidualMaturity,
        tradeYield = result.abBondTradeYield,
        change = result.change,
        tradeFlag = result.abBondTradeFlag,
        bondCode = result.bondCode
    )

    fun fromG50Trade(trade: G50SocketBean.Trade): ElroLioItem = ElroLioItem(
        bondKey = trade.bondKey,
        listedMarket = trade.listedMarket,
        bondName = trade.bondName,
        residualMaturity = trade.abBondResidualMaturity,
        tradeYield = trade.abBondTradeYield,
        change = trade.change,
        tradeFlag = trade.abBondTradeFlag,
        bondCode = trade.bondCode
    )
}

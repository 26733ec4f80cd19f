package app.websocket.registry

import app.websocket.message.MessageHandler
import handler.AskBidHandler
import handler.BondOptionUpdateHandler
import handler.CirculationBondHandler
import handler.CnexDivergenceHandler
import handler.CnexHandler
import handler.DealMsgHandler
import handler.ForeignBondDealHandler
import handler.FutureHandler
import handler.HomeMarketHandler
import handler.ItemHandler
import handler.JrScreenHandler
import handler.LendFundHandler
import handler.LiveStatusHandler
import handler.NbHomeMatrixHandler
import handler.NcdMarketHandler
import handler.PelmevexFundQuoteHandler
import handler.TorteMexMarkitQuoteHandler
import java.util.concurrent.ConcurrentHashMap

/**
 * The socket message handlers by message type (the message's category followed by its
 * subcategory). Each handler is keyed by its own name; JR screen messages by the type the
 * dispatcher gives them (jrScreenMessage), the live status by its subscription's (QbLive, Event).
 */
object MessageHandlerRegistry {
    private val handlers = ConcurrentHashMap<String, MessageHandler>(
        mapOf(
            "AskBid" to AskBidHandler(),
            "BondOptionUpdate" to BondOptionUpdateHandler(),
            "CirculationBond" to CirculationBondHandler(),
            "CnexDivergence" to CnexDivergenceHandler(),
            "Cnex" to CnexHandler(),
            "DealMsg" to DealMsgHandler(),
            "ForeignBondDeal" to ForeignBondDealHandler(),
            "Future" to FutureHandler(),
            "HomeMarket" to HomeMarketHandler(),
            "Item" to ItemHandler(),
            "jrScreenMessage" to JrScreenHandler(),
            "LendFund" to LendFundHandler(),
            "NbHomeMatrix" to NbHomeMatrixHandler(),
            "NcdMarket" to NcdMarketHandler(),
            "PelmevexFundQuote" to PelmevexFundQuoteHandler(),
            "QbLiveEvent" to LiveStatusHandler(),
            "TorteMexMarkitQuote" to TorteMexMarkitQuoteHandler(),
        )
    )

    fun find(messageType: String): MessageHandler? = handlers[messageType]

    fun register(messageType: String, handler: MessageHandler) {
        handlers[messageType] = handler
    }
}

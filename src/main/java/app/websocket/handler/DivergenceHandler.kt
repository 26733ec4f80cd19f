package app.websocket.handler

/** The dedicated RAW_TEXT entry of the CNEX divergence handler. */
typealias DivergenceHandler = handler.CnexDivergenceHandler

package pelmevex.realtime

/** The quote fields a pelmevex row shows and a realtime quote can change. */
enum class PelmevexRealtimeField {
    SHORT_NAME,
    TRADE_PRICE,
    PCT_CHANGE,
    NET_CHANGE,
    TRADE_AMOUNT,
    TRADE_VOLUME,
    TURN_OVER_RATE,
    AMPLITUDE,
    QUALITY_RATIO
}

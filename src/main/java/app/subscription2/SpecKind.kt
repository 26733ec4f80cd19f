package app.subscription2

/** The subscription families, each served by one strategy of app.subscription3. */
enum class SpecKind {
    JR_SCREEN,
    GATEWAY,
    NB_MATRIX,
    CNEX_REALTIME,
    FUND_PRICE,
    NCD_QUOTE,
    CREDIT_MARKET_RATE,
    DIRECT_SOCKET,
    TBOND_FUTURES,
    BOND_OPTION_GROUP,
    BOND_BBO_BEST,
}

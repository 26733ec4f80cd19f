package app.creditrate

import app.subscription2.SubscriptionArgs

/** A credit market rate series, sent as its type. */
data class TypeRef(val type: String) : SubscriptionArgs {
    companion object {
        val G50_MEDIAN = TypeRef("G50_MEDIAN")
        val CB20_MEDIAN = TypeRef("CB20_MEDIAN")
        val G50_TRADES = TypeRef("G50_TRADES")
        val CB20_TRADES = TypeRef("CB20_TRADES")
    }
}

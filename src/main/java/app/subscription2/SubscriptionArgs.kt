package app.subscription2

/** The parameters of one subscription of a spec. */
interface SubscriptionArgs {
    private object NoArgs : SubscriptionArgs

    private object FundPriceArgs : SubscriptionArgs

    companion object {
        val Empty: SubscriptionArgs = NoArgs
        val fundPrice: SubscriptionArgs = FundPriceArgs
    }
}

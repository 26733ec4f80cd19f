package feature

/** Switches for features that ship turned off until the product turns them on. */
object FeatureToggle {
    /** The recommended-bond mark on the bond detail's deal chart. */
    object MarketV5RecommendBond {
        var isEnabled = false
    }
}

/*
 * Supplies a new TorteMexMarketFragment on every invocation, for code expecting a no-argument
 * fragment producer.
 */
package app.tortemex.favorite

import com.melretra.qeubee.mobile.tortemex.detail.ui.market.TorteMexMarketFragment

internal object MarketFragmentFactory : () -> TorteMexMarketFragment {

    override fun invoke(): TorteMexMarketFragment {
        return TorteMexMarketFragment()
    }
}

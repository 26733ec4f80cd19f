/*
 * Supplies a new TorteMexIssuanceFragment on every invocation, for code expecting a no-argument
 * fragment producer.
 */
package app.tortemex.favorite

import com.melretra.qeubee.mobile.tortemex.detail.ui.issuance.TorteMexIssuanceFragment

internal object IssuanceFragmentFactory : () -> TorteMexIssuanceFragment {

    override fun invoke(): TorteMexIssuanceFragment {
        return TorteMexIssuanceFragment()
    }
}

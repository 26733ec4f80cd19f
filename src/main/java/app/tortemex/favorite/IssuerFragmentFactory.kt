/*
 * Supplies a new TorteMexIssuerFragment on every invocation, for code expecting a no-argument
 * fragment producer.
 */
package app.tortemex.favorite

import com.melretra.qeubee.mobile.tortemex.detail.ui.issuer.TorteMexIssuerFragment

internal object IssuerFragmentFactory : () -> TorteMexIssuerFragment {

    override fun invoke(): TorteMexIssuerFragment {
        return TorteMexIssuerFragment()
    }
}

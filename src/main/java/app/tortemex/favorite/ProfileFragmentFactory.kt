/*
 * Supplies a new TorteMexProfileFragment on every invocation, for code expecting a no-argument
 * fragment producer.
 */
package app.tortemex.favorite

import com.melretra.qeubee.mobile.tortemex.detail.ui.profile.TorteMexProfileFragment

internal object ProfileFragmentFactory : () -> TorteMexProfileFragment {

    override fun invoke(): TorteMexProfileFragment {
        return TorteMexProfileFragment()
    }
}

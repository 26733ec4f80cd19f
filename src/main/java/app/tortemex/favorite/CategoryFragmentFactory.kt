/*
 * Supplies a new TorteMexCategoryFragment on every invocation, for code expecting a no-argument
 * fragment producer.
 */
package app.tortemex.favorite

import com.melretra.qeubee.mobile.tortemex.detail.ui.category.TorteMexCategoryFragment

internal object CategoryFragmentFactory : () -> TorteMexCategoryFragment {

    override fun invoke(): TorteMexCategoryFragment {
        return TorteMexCategoryFragment()
    }
}

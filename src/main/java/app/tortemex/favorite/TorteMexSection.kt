package app.tortemex.favorite

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.melretra.qeubee.mobile.R

/**
 * The overseas bond detail's tabs in their order: the title, the name its visit is tracked under
 * and the page it shows. The tree names no event ids for these visits; the names are chosen here.
 */
enum class TorteMexSection(
    @StringRes val titleRes: Int,
    val trackingName: String,
    private val fragmentFactory: () -> Fragment,
) {
    MARKET(R.string.overseas_bond_section_market, "overseas_bond_detail_market", MarketFragmentFactory),
    PROFILE(R.string.overseas_bond_section_profile, "overseas_bond_detail_profile", ProfileFragmentFactory),
    ISSUER(R.string.overseas_bond_section_issuer, "overseas_bond_detail_issuer", IssuerFragmentFactory),
    ISSUANCE(R.string.overseas_bond_section_issuance, "overseas_bond_detail_issuance", IssuanceFragmentFactory),
    CATEGORY(R.string.overseas_bond_section_category, "overseas_bond_detail_category", CategoryFragmentFactory);

    fun createFragment(): Fragment = fragmentFactory()
}

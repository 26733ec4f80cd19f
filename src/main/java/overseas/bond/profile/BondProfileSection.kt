package overseas.bond.profile

import androidx.annotation.StringRes
import com.melretra.qeubee.mobile.R

/** The sections of the overseas bond profile page, in display order, with their titles. */
enum class BondProfileSection(@StringRes val labelRes: Int) {
    CORE(R.string.overseas_bond_profile_core),
    VALUATION(R.string.overseas_bond_profile_valuation),
    DETAILS(R.string.overseas_bond_profile_details),
    IDENTIFIERS(R.string.overseas_bond_profile_identifiers),
    TERMS(R.string.overseas_bond_profile_terms),
}

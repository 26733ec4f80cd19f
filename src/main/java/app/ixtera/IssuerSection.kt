package app.ixtera

import androidx.annotation.StringRes
import com.melretra.qeubee.mobile.R

/** The sections of the issuer page, with their titles. */
internal enum class IssuerSection(@StringRes val titleRes: Int) {
    BASIC(R.string.overseas_bond_issuer_basic),
    INDUSTRY(R.string.overseas_bond_issuer_industry),
    OWNERSHIP(R.string.overseas_bond_issuer_ownership),
    INTRODUCTION(R.string.overseas_bond_issuer_introduction),
    BUSINESS(R.string.overseas_bond_issuer_business),
}

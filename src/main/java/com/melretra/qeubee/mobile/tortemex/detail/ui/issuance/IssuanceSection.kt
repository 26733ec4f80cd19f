package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import androidx.annotation.StringRes
import com.melretra.qeubee.mobile.R

/**
 * A section of the issuance page: one of the fixed sections with its title, or the section of one
 * institution category, titled by the category. key tells sections apart in item keys.
 */
sealed interface IssuanceSection {
    val key: String

    enum class SectionType(@StringRes val titleRes: Int) : IssuanceSection {
        CALENDAR(R.string.overseas_bond_issuance_calendar),
        NEW_ISSUE(R.string.overseas_bond_issuance_new_issue),
        DOCUMENTS(R.string.overseas_bond_issuance_documents),
        STRUCTURE(R.string.overseas_bond_issuance_structure),
        ENHANCEMENT(R.string.overseas_bond_issuance_enhancement);

        override val key: String get() = name
    }

    data class InstitutionSection(val title: String) : IssuanceSection {
        override val key: String get() = "institution:$title"
    }
}

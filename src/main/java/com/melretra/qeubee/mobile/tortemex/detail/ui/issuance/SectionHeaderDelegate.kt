package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.ViewGroup
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout

internal class SectionHeaderDelegate : w7.a_2.b_2<IssuanceItem, a8.a_2> {

    override fun a(context: Context, parent: ViewGroup, viewType: Int): a8.a_2 =
        a8.a_2(ResourceIdsLayout.issuanceSectionHeader, parent)

    override fun h(holder: a8.a_2, position: Int, item: IssuanceItem?) {
        // Items of other types leave the holder unchanged.
        if (item !is IssuanceItem.SectionHeaderItem) return
        // Typed sections pass titleRes and institution sections pass the plain title. The when
        // covers both subtypes.
        when (val headerSection = item.section) {
            is IssuanceSection.SectionType -> holder.d(
                ResourceIds2.sectionTitle,
                headerSection.titleRes,
            )
            is IssuanceSection.InstitutionSection -> holder.e(
                ResourceIds2.sectionTitle,
                headerSection.title,
            )
        }
    }
}

package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout

internal class DetailsDelegate : w7.a_2.b_2<IssuanceItem, a8.a_2> {

    override fun a(context: Context, parent: ViewGroup, viewType: Int): a8.a_2 =
        a8.a_2(ResourceIdsLayout.issuanceField, parent)

    override fun h(holder: a8.a_2, position: Int, item: IssuanceItem?) {
        // Uses the same field layout as SummaryDelegate, but both the label and the value are
        // plain strings.
        if (item !is IssuanceItem.InstitutionRoleItem) return
        holder.e(ResourceIds2.fieldLabel, item.roleType)
        holder.e(ResourceIds2.fieldValue, item.institutionNames)
        holder.b(ResourceIds2.fieldDivider).visibility = if (item.isLast.not()) View.VISIBLE else View.GONE
        IssuanceViewUtils.setBackground(holder.itemView, item.isLast)
    }
}

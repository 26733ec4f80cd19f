package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout

internal class SummaryDelegate : w7.a_2.b_2<IssuanceItem, a8.a_2> {

    override fun a(context: Context, parent: ViewGroup, viewType: Int): a8.a_2 =
        a8.a_2(ResourceIdsLayout.issuanceField, parent)

    override fun h(holder: a8.a_2, position: Int, item: IssuanceItem?) {
        // Items of other types leave the holder unchanged.
        if (item !is IssuanceItem.FieldItem) return
        holder.d(ResourceIds2.fieldLabel, item.labelRes)
        holder.e(ResourceIds2.fieldValue, item.value)
        // The last row of a group has no divider, and setBackground receives the same flag.
        holder.b(ResourceIds2.fieldDivider).visibility = if (item.isLast.not()) View.VISIBLE else View.GONE
        IssuanceViewUtils.setBackground(holder.itemView, item.isLast)
    }
}

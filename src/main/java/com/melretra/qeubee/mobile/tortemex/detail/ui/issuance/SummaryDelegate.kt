/*
 * Binds summary field rows. labelRes supplies the label and value supplies the text, while the
 * divider and background follow isLast the same way as institution role rows.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import adapter.DelegatingListAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

internal class SummaryDelegate : DelegatingListAdapter.Delegate<IssuanceItem, QuickViewHolder> {

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(ResourceIdsLayout.issuanceField, parent)

    override fun bind(holder: QuickViewHolder, position: Int, item: IssuanceItem?) {
        // Items of another kind, or null, return without changes, so the holder keeps whatever it
        // showed before.
        if (item !is IssuanceItem.Field) return
        holder.setText(ResourceIds2.fieldLabel, item.labelRes)
        holder.setText(ResourceIds2.fieldValue, item.value)
        holder.getView<View>(ResourceIds2.fieldDivider).visibility = if (item.isLast.not()) View.VISIBLE else View.GONE
        IssuanceViewUtils.setBackground(holder.itemView, item.isLast)
    }
}

/*
 * Binds institution role rows into the shared field layout, using the role type as the label and
 * the institution names as the value.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import adapter.DelegatingListAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

internal class DetailsDelegate : DelegatingListAdapter.Delegate<IssuanceItem, QuickViewHolder> {

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(ResourceIdsLayout.issuanceField, parent)

    override fun bind(holder: QuickViewHolder, position: Int, item: IssuanceItem?) {
        if (item !is IssuanceItem.InstitutionRole) return
        holder.setText(ResourceIds2.fieldLabel, item.roleType)
        holder.setText(ResourceIds2.fieldValue, item.institutionNames)
        // The last row hides its divider, and IssuanceViewUtils.setBackground receives the same
        // isLast flag. The rows before it keep their divider visible.
        holder.getView<View>(ResourceIds2.fieldDivider).visibility = if (item.isLast.not()) View.VISIBLE else View.GONE
        IssuanceViewUtils.setBackground(holder.itemView, item.isLast)
    }
}

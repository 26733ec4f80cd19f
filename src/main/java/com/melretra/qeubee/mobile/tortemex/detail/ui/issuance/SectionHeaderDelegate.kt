/*
 * Binds section header rows by writing the section's title into a single text view.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.ViewGroup
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import adapter.DelegatingListAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

internal class SectionHeaderDelegate : DelegatingListAdapter.Delegate<IssuanceItem, QuickViewHolder> {

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(ResourceIdsLayout.issuanceSectionHeader, parent)

    override fun bind(holder: QuickViewHolder, position: Int, item: IssuanceItem?) {
        if (item !is IssuanceItem.SectionHeader) return
        // The title source depends on the section kind: a SectionType supplies titleRes and an
        // InstitutionSection supplies title. Items that are not SectionHeader have already
        // returned without touching the holder.
        when (val headerSection = item.section) {
            is IssuanceSection.SectionType -> holder.setText(
                ResourceIds2.sectionTitle,
                headerSection.titleRes,
            )
            is IssuanceSection.InstitutionSection -> holder.setText(
                ResourceIds2.sectionTitle,
                headerSection.title,
            )
        }
    }
}

/*
 * Creates and binds the structure row. Each holder it creates is registered in the adapter's
 * structureHolders, so the adapter can pause, resume and destroy it. Binding only triggers the
 * holder's one-time page load.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melretra.qeubee.mobile.databinding.ItemTorteMexIssuanceStructureBinding
import com.melretra.qeubee.mobile.tool.AppUrls
import adapter.DelegatingListAdapter

internal class StructureDelegate(
    private val isin: String,
    private val adapter: TorteMexIssuanceAdapter,
) : DelegatingListAdapter.Delegate<IssuanceItem, TorteMexIssuanceAdapter.StructureHolder> {

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): TorteMexIssuanceAdapter.StructureHolder {
        val binding = ItemTorteMexIssuanceStructureBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false,
        )
        // targetUrl is a lambda, so the report URL for isin is built only when the holder actually
        // starts loading.
        return TorteMexIssuanceAdapter.StructureHolder(
            binding = binding,
            targetUrl = { reportUrl(isin) },
        ).also(adapter.structureHolders::add)
    }

    override fun bind(
        holder: TorteMexIssuanceAdapter.StructureHolder,
        position: Int,
        item: IssuanceItem?,
    ) {
        // The identity comparison works because StructureItem is a single object, and
        // loadStructure ignores repeat calls.
        if (item === IssuanceItem.StructureItem) holder.loadStructure()
    }

    companion object {

        private fun reportUrl(isin: String): String =
            AppUrls.ReportUrlBuilder.bondStructureUrl(isin)
    }
}

/*
 * Creates calendar rows by inflating the calendar item binding into
 * TorteMexIssuanceAdapter.CalendarHolder, and leaves the drawing of the cells to that holder's
 * bind.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melretra.qeubee.mobile.databinding.ItemTorteMexIssuanceCalendarBinding
import adapter.DelegatingListAdapter

internal class CalendarDelegate :
    DelegatingListAdapter.Delegate<IssuanceItem, TorteMexIssuanceAdapter.CalendarHolder> {

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): TorteMexIssuanceAdapter.CalendarHolder =
        TorteMexIssuanceAdapter.CalendarHolder(
            ItemTorteMexIssuanceCalendarBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false,
            ),
        )

    override fun bind(
        holder: TorteMexIssuanceAdapter.CalendarHolder,
        position: Int,
        item: IssuanceItem?,
    ) {
        // Any item other than IssuanceItem.Calendar, including null, leaves the holder as it was.
        if (item is IssuanceItem.Calendar) holder.bind(item)
    }
}

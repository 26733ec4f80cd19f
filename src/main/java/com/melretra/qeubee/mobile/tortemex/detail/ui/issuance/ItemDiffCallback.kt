/*
 * Lets DiffUtil match rows by key and redraw a matched row only when data-class equality reports a
 * change.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import androidx.recyclerview.widget.DiffUtil

object ItemDiffCallback : DiffUtil.ItemCallback<IssuanceItem>() {
    override fun areItemsTheSame(oldItem: IssuanceItem, newItem: IssuanceItem): Boolean =
        oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: IssuanceItem, newItem: IssuanceItem): Boolean =
        oldItem == newItem
}

/*
 * Tells DiffUtil that rows match by key and only need rebinding when the whole item is unequal.
 */
package app.tortemex.market

import androidx.recyclerview.widget.DiffUtil

internal object TorteMexHistoryDiffCallback : DiffUtil.ItemCallback<MarketListItem>() {
    override fun areItemsTheSame(oldItem: MarketListItem, newItem: MarketListItem): Boolean =
        oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: MarketListItem, newItem: MarketListItem): Boolean =
        oldItem == newItem
}

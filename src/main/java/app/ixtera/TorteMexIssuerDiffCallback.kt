/*
 * Matches rows by their key and treats them as unchanged only when data-class equality holds
 * across all fields.
 */
package app.ixtera

import androidx.recyclerview.widget.DiffUtil

internal object TorteMexIssuerDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
}

/*
 * Tells DiffUtil how to compare SectionItem lists. Rows match by key, and a matched row is rebound
 * only when data-class equality fails, for example when a Field's value or isLast changes.
 */
package app.sections

import androidx.recyclerview.widget.DiffUtil

internal object SectionDiffCallback : DiffUtil.ItemCallback<SectionItem>() {

    override fun areItemsTheSame(
        oldItem: SectionItem,
        newItem: SectionItem,
    ): Boolean = isSameKey(oldItem = oldItem, newItem = newItem)

    override fun areContentsTheSame(
        oldItem: SectionItem,
        newItem: SectionItem,
    ): Boolean = isSameItem(oldItem = oldItem, newItem = newItem)

    private fun isSameItem(oldItem: SectionItem, newItem: SectionItem): Boolean {
        return oldItem == newItem
    }

    private fun isSameKey(oldItem: SectionItem, newItem: SectionItem): Boolean {
        return oldItem.key == newItem.key
    }
}

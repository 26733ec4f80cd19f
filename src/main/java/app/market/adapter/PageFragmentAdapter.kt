/*
 * Feeds a ViewPager2 from a list of fragment factories paired with caller-supplied ids.
 * submitItems replaces both only when the ids match the factories in count and contain no
 * duplicates; otherwise the call changes nothing. getItemId and containsItem answer from those
 * ids, so FragmentStateAdapter can keep or drop existing fragments by id across updates, and
 * createFragment runs a factory only when a page is needed.
 */
package app.market.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PageFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private val fragments = mutableListOf<() -> Fragment>()
    private val idTracker = StableIdTracker()

    fun submitItems(items: List<() -> Fragment>?, ids: List<Long>) {
        if (items == null) return
        if (!idTracker.replaceIds(ids, items.size)) return
        fragments.clear()
        fragments.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = fragments.size
    override fun createFragment(position: Int): Fragment = fragments[position]()
    override fun getItemId(position: Int): Long = idTracker.getIdAt(position)
    override fun containsItem(itemId: Long): Boolean = idTracker.containsId(itemId)

    private class StableIdTracker {
        // Position i holds the id of fragments[i]; a copy of the list passed to replaceIds.
        private var itemIds: List<Long> = emptyList()

        fun replaceIds(newItemIds: List<Long>, expectedSize: Int): Boolean {
            if (newItemIds.size != expectedSize || newItemIds.distinct().size != newItemIds.size) {
                return false
            }
            itemIds = newItemIds.toList()
            return true
        }

        fun containsId(itemId: Long): Boolean = itemIds.contains(itemId)

        fun getIdAt(position: Int): Long = itemIds[position]
    }
}

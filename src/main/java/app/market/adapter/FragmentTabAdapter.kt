package app.market.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 承载 Fragment 列表的 ViewPager2 Adapter
 *
 */
class FragmentTabAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(
        fragmentManager,
        lifecycle
    ) {
    var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Returns the held instance, so list order is page order, and position must be below
     * fragments.size.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * A page's id is its fragment's, so a page replaced at the same position gets its new
     * fragment rather than keeping the old one.
     */
    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    fun clearFragments() {
        if(fragments.isNotEmpty()) {
            fragments.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * A null or empty list is ignored and the current pages stay.
     */
    fun replaceFragments(list: List<Fragment>?) {
        list?.let {
            if (it.isNotEmpty()) {
                fragments.clear()
                fragments.addAll(it)
                notifyDataSetChanged()
            }
        }
    }
}

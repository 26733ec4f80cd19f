/*
 * Feeds ViewPager2 pages from a replaceable list of fragment instances. Each page's id is its
 * fragment's hashCode, and containsItem checks an id against the current list. This lets the pager
 * tell which fragments it has kept are still present after setFragments.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = mutableListOf<Fragment>()

    override fun containsItem(itemId: Long): Boolean {
        var fetched=false
        if (fragments.isEmpty()){
            return false
        }
        fragments.forEach {
            // Because ids are hash codes, this is true exactly when some current fragment has that
            // hash.
            if (it.hashCode().toLong() == itemId) {
                fetched=true
            }
        }
        return fetched
    }


    override fun getItemCount(): Int = fragments.size

    override fun getItemId(position: Int): Long {

        return fragments[position].hashCode().toLong()
    }

    /**
     * Returns the stored instance rather than creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment {
        // 根据位置返回对应的 Fragment
        return fragments[position]
    }

    fun setFragments(newFragments: List<Fragment>) {
        fragments.clear()
        fragments.addAll(newFragments)
        notifyDataSetChanged()
    }

    fun getFragment(position: Int): Fragment? {
        return if (position in fragments.indices) {
            fragments[position]
        } else {
            null
        }
    }
}

/*
 * Gives ViewPager2 one fragment per option tab, in list order, and keys each page to the tab's own
 * id rather than its position.
 */
package app.grouplist

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.melretra.qeubee.mobile.option.ui.BondOptionFragment
import com.melretra.qeubee.mobile.option.ui.OptionPelmeVexFragment
import com.melretra.qeubee.mobile.option.ui.StockOptionFragment
import com.melretra.qeubee.mobile.option.ui.tortemex.host.TorteMexOptionFragment

import app.option.ui.OptionTab

class OptionTabAdapter(fragment: Fragment, tabs: List<OptionTab>) : FragmentStateAdapter(fragment) {
    /**
     * Copied once, so later changes to the caller's list cannot shift pages under the pager.
     */
    private val tabList = tabs.toList()
    override fun getItemCount(): Int = tabList.size

    /**
     * Ids come from the tabs, and containsItem checks the same list, so the state adapter can
     * match saved fragments to their tabs.
     */
    override fun getItemId(position: Int): Long = tabList[position].id

    override fun containsItem(itemId: Long): Boolean = tabList.any { it.id == itemId }

    override fun createFragment(position: Int): Fragment {
        return when (tabList[position]) {
            OptionTab.BOND -> BondOptionFragment()
            OptionTab.STOCK -> StockOptionFragment()
            OptionTab.OVERSEAS_BOND -> TorteMexOptionFragment()
            OptionTab.PELMEVEX -> OptionPelmeVexFragment()
        }
    }
}

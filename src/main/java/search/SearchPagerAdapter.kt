/*
 * Supplies the search tabs for a ViewPager2 and fills each new tab's arguments from the host
 * activity. When the host is SearchActivity, list-management context is added per tab group. The
 * stored keyword only reaches tabs created later. setKeyword, clearKeywords and updateKeywordAt
 * reach tabs that already exist by finding them in the fragment manager and calling their
 * ActionListener methods.
 */
package search

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.listener.ActionListener
import app.listener.SearchNewsFragment
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.mobile.search.fragment.SearchAllFragment
import com.melretra.qeubee.mobile.search.fragment.SearchBondFragment
import com.melretra.qeubee.mobile.search.fragment.SearchFuturesFragment
import com.melretra.qeubee.mobile.search.fragment.SearchIssuerFragment
import com.melretra.qeubee.mobile.search.fragment.SearchLiveFragment
import com.melretra.qeubee.mobile.search.fragment.SearchTorteMexFragment
import com.melretra.qeubee.mobile.search.fragment.SearchStockFragment

/**
 * This is mutable because setKeyword and clearKeywords change what tabs created afterwards receive
 * as "initial_keyword".
 */
class SearchPagerAdapter(
    private val activity: FragmentActivity,
    private var initialKeyword: String = ""
) : FragmentStateAdapter(activity) {

    /**
     * With a count of 8, the pager only requests positions 0 through 7.
     */
    override fun getItemCount(): Int = 8


    override fun createFragment(position: Int): Fragment {
        // Each position maps to one fixed tab class; any other position throws
        // IllegalArgumentException.
        val fragment = when (position) {
            0 -> SearchAllFragment()
            1 -> SearchBondFragment()
            2 -> SearchTorteMexFragment()
            3 -> SearchStockFragment()
            4 -> SearchNewsFragment()
            5 -> SearchLiveFragment()
            6 -> SearchIssuerFragment()
            7 -> SearchFuturesFragment()
            8 -> throw IllegalArgumentException("PelmeVex tab is disabled")
            else -> throw IllegalArgumentException("Invalid position: $position")
        }

        val args = Bundle()
        // Carry a non-empty initial keyword so Tab children can prefill their
        // input boxes. Tabs that don't read this key simply ignore it.
        if (initialKeyword.isNotEmpty()) {
            args.putString("initial_keyword", initialKeyword)
        }
        // Extra context is added only when the host is SearchActivity; any other host gives tabs
        // just the keyword.
        val searchActivity = activity as? SearchActivity
        if (searchActivity != null) {
            // Tabs 0 to 2 receive option-group and bond-group context. Both can be added when the
            // activity reports both modes.
            if (position == 0 || position == 1 || position == 2) {
                if (searchActivity.isFromOptionListManage()) {
                    args.putString("key_option_group_key", searchActivity.getOptionGroupKey())
                    args.putString("key_option_group_name", searchActivity.getOptionGroupName())
                    args.putBoolean("key_from_option_list_manage", true)
                }
                if (searchActivity.isFromBondListManage()) {
                    args.putString("key_bond_group_key", searchActivity.getBondGroupKey())
                    args.putString("key_bond_group_name", searchActivity.getBondGroupName())
                    args.putBoolean("key_from_bond_list_manage", true)
                }
            }
            if (position == 0 || position == 3) {
                val stockGroupId = searchActivity.intent.getIntExtra("stockGroupId", -1)
                val stockGroupName = searchActivity.intent.getStringExtra("stockGroupName")
                // Both values are required. For example, id 5 with a null name adds nothing, and
                // so does a valid name with the default id -1.
                if (stockGroupId != -1 && !stockGroupName.isNullOrEmpty()) {
                    args.putInt("stockGroupId", stockGroupId)
                    args.putString("stockGroupName", stockGroupName)
                    args.putBoolean("fromStockListManage", true)
                }
            }
            // On tab 0, this adds the list-manage flag and the current code list when the host
            // reports that mode.
            if ((position == 0 || position == 8) && searchActivity.isFromPelmevexListManage()) {
                args.putBoolean("key_from_pelmevex_list_manage", true)
                args.putStringArrayList("key_pelmevex_current_codes", searchActivity.getPelmevexCurrentCodes())
            }
        }
        // An empty bundle is never attached, so a tab with nothing to receive keeps null
        // arguments.
        if (args.size() > 0) {
            fragment.arguments = args
        }
        // Direct calls look tabs up in the fragment manager, so they reach the tabs that are
        // currently attached.
        return fragment
    }

    /**
     * This relies on FragmentStateAdapter tagging each fragment "f" plus its item id. It returns
     * null for a tab that has not been created or has been removed.
     */
    private fun fragmentAt(position: Int): Fragment? =
        activity.supportFragmentManager.findFragmentByTag("f${getItemId(position)}")

    /**
     * Only tabs present in the fragment manager are returned; missing positions are skipped.
     */
    private fun liveFragments(): List<Fragment> = (0 until itemCount).mapNotNull { fragmentAt(it) }

    /**
     * Resets the keyword that future tabs receive and asks each live ActionListener tab to clear
     * itself.
     */
    fun clearKeywords() {
        initialKeyword = ""
        liveFragments().forEach { fragment ->
            if (fragment is ActionListener) {
                fragment.onClear()
            }
        }
    }

     fun updateKeywordAt(position: Int, keyword: String) {

        // Does nothing when the tab is not attached or does not implement ActionListener.
        val fragment = fragmentAt(position) ?: return
        if (fragment is ActionListener) {
            Log.d("devtrace", "${fragment.javaClass.simpleName} 通过直接调用更新关键字: $keyword")
            fragment.onInput(keyword)
        }
    }

    fun setKeyword(keyword: String) {
        // Stores the keyword for tabs created later and submits it through onSubmit to each live
        // ActionListener tab.
        initialKeyword = keyword
        // 通知所有Fragment关键字已更新
        liveFragments().forEach { fragment ->
            if (fragment is ActionListener) {
                fragment.onSubmit(keyword)
            }
        }
    }
}

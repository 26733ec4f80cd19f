/*
 * Shows one RankingFragment page for each ranking list in the panel data that is non-null and
 * non-empty. Pages come in a fixed order: NEWS_TOP, RATE_HOT, LLB_HOT, CHANYE_HOT, CHENGTOU_HOT,
 * then JINRONG_HOT. The page list is built once at construction and rebuilt by updateData. Item
 * ids are the ranking type's ordinal, so a type keeps its id when other types appear or disappear.
 */
package search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melretra.qeubee.mobile.search.bean.HotPanelData
import com.melretra.qeubee.mobile.search.bean.RankingType
import com.melretra.qeubee.mobile.search.fragment.RankingFragment

/**
 * 排名适配器 - Fragment版本
 */
class HotRankingPagerAdapter(
    activity: FragmentActivity,
    private var hotPanelData: HotPanelData
) : FragmentStateAdapter(activity) {

    private val rankingTypes = mutableListOf<RankingType>()

    init {
        refreshData()
    }

    override fun createFragment(position: Int): Fragment {
        // The page at a position is whatever type sits there now, so after an update that drops a
        // list the same position can show a different ranking.
        val rankingType = rankingTypes[position]
        return RankingFragment.Companion.newInstance(rankingType)
    }

    override fun getItemCount(): Int = rankingTypes.size

    /**
     * Appends to rankingTypes without clearing it; init runs it on the empty list, and updateData
     * clears the list first.
     */
    fun refreshData() {
        // 只添加有数据的榜单类型
        if (hotPanelData.newsTopList?.isNotEmpty() == true) {
            rankingTypes.add(RankingType.NEWS_TOP)
        }
        if (hotPanelData.rateHotList?.isNotEmpty() == true) {
            rankingTypes.add(RankingType.RATE_HOT)
        }
        if (hotPanelData.llbHotList?.isNotEmpty() == true) {
            rankingTypes.add(RankingType.LLB_HOT)
        }
        if (hotPanelData.chanyeHotList?.isNotEmpty() == true) {
            rankingTypes.add(RankingType.CHANYE_HOT)
        }
        if (hotPanelData.chengtouHotList?.isNotEmpty() == true) {
            rankingTypes.add(RankingType.CHENGTOU_HOT)
        }
        if (hotPanelData.jinrongHotList?.isNotEmpty() == true) {
            rankingTypes.add(RankingType.JINRONG_HOT)
        }
    }

    // 更新数据
    fun updateData(newData: HotPanelData) {
        this.hotPanelData = newData
        rankingTypes.clear()
        refreshData()
        notifyDataSetChanged()
    }

    /**
     * Overridden together with containsItem, which answers from the current list, so
     * FragmentStateAdapter can tell which kept fragments still belong to a page.
     */
    override fun getItemId(position: Int): Long = rankingTypes[position].ordinal.toLong()

    override fun containsItem(itemId: Long): Boolean {
        return rankingTypes.any { it.ordinal.toLong() == itemId }
    }
}

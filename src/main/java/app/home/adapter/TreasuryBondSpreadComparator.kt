/*
 * Decides whether two treasury bond spread beans show the same content. The tab config is compared
 * by equality, while the tab list and the line chart bean must be the very same instances, so a
 * new but equal list still counts as changed.
 */
package app.home.adapter

import com.melretra.qeubee.mobile.home.bean.TreasuryBondSpreadBean

/**
 * 国债价差数据比较器
 */
object TreasuryBondSpreadComparator {

    /**
     * 比较两个国债价差数据是否内容相同
     * @param oldItem 旧数据
     * @param newItem 新数据
     * @return 内容是否相同
     */
    fun areSpreadsContentEqual(
        oldItem: TreasuryBondSpreadBean,
        newItem: TreasuryBondSpreadBean
    ): Boolean {
        return oldItem.treasuryBondTabConfig == newItem.treasuryBondTabConfig
                && oldItem.treasuryBondTabList === newItem.treasuryBondTabList
                && oldItem.lineChartBean === newItem.lineChartBean
    }
}

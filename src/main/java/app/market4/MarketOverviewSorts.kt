/*
 * Orders market overview rows by one numeric field. sortByColumn picks that field from a column
 * index and a bond-tab flag. Missing values sort as 0.0, and equal keys keep their input order.
 */
package app.market4

import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewResp
import com.melretra.qeubee.ui.cell.helper.TabSortOrder

/**
 * Any order other than ASC sorts descending here, including NONE. Only sortByColumn returns early
 * for NONE.
 */
internal fun sortByChange(list: List<HomeMarketOverviewResp>, sortOrder: TabSortOrder): List<HomeMarketOverviewResp> {
	return if (sortOrder == TabSortOrder.ASC) list.sortedBy { it.chg ?: 0.0 }
	else list.sortedByDescending { it.chg ?: 0.0 }
}

/**
 * Columns 1 and 2 swap between chg and pchg on the bond tab. For example, column 1 sorts by pchg
 * for bonds and by chg otherwise. Indexes other than 0 to 2 return the list unchanged.
 */
internal fun sortByColumn(list: List<HomeMarketOverviewResp>, columnIndex: Int, sortOrder: TabSortOrder, isBondTab: Boolean): List<HomeMarketOverviewResp> {
	if (sortOrder == TabSortOrder.NONE) return list
	return when (columnIndex) {
		0 -> if (sortOrder == TabSortOrder.ASC) list.sortedBy { it.newVal ?: 0.0 }
			 else list.sortedByDescending { it.newVal ?: 0.0 }
		1 -> if (isBondTab) sortByPercentChange(list, sortOrder) else sortByChange(list, sortOrder)
		2 -> if (isBondTab) sortByChange(list, sortOrder) else sortByPercentChange(list, sortOrder)
		else -> list
	}
}

internal fun sortByPercentChange(list: List<HomeMarketOverviewResp>, sortOrder: TabSortOrder): List<HomeMarketOverviewResp> {
	return if (sortOrder == TabSortOrder.ASC) list.sortedBy { it.pchg ?: 0.0 }
	else list.sortedByDescending { it.pchg ?: 0.0 }
}

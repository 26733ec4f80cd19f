/*
 * Immutable stock-list state: items (null by default), a revision counter, how to render them,
 * attention groups with their revision, and hasChanges.
 */
package app.stocklist.state

import app.bond.option.StockOptionGroup
import com.melretra.qeubee.mobile.option.bean.StockListItemBean

internal data class StockListManageState(
    val items: List<StockListItemBean>? = null,
    val itemsRevision: Long = 0,
    val itemsRender: RenderMode = RenderMode.NONE,
    val groups: List<StockOptionGroup> = emptyList(),
    val groupsRevision: Long = 0,
    val hasChanges: Boolean = false,
)

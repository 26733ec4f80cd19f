/*
 * Immutable bond-list state: paged bond items and option groups, each paired with its own revision
 * counter, plus a hasChanges flag.
 */
package app.stocklist.state

import app.bond.option.BondOptionGroup
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.ui.page.state.PageState

internal data class BondListManageState(
    val content: PageState<List<BondItemResp>> = PageState.IdleState,
    val itemsRevision: Long = 0,
    val groups: List<BondOptionGroup> = emptyList(),
    val groupsRevision: Long = 0,
    val hasChanges: Boolean = false,
)

/*
 * Holds the group-management screen state: page body, rows, groups, a string set per ISIN, the
 * selection and write flags, all defaulting to loading and empty.
 */
package overseas.bond.group

import app.bond.option.FavoriteGroup
import com.melretra.qeubee.ui.page.state.PageState2

data class BondGroupManageUiState(
    val bodyState: PageState2 = PageState2.LoadingState,
    val groupItems: List<BondGroupManageUiItem> = emptyList(),
    val groups: List<FavoriteGroup> = emptyList(),
    val membershipByIsin: Map<String, Set<String>> = emptyMap(),
    val selectedGroupKeys: Set<String> = emptySet(),
    val isWriting: Boolean = false,
    val isMembershipConfirmationPending: Boolean = false
) {
    /**
     * True only while no write runs and the body shows content.
     */
    val isIdleForWrite: Boolean
        get() = !isWriting && bodyState is PageState2.ContentState
}

package overseas.bond.group

import com.melretra.qeubee.ui.page.state.PageState2

internal data class TorteMexGroupManageUiState(
    val bodyState: PageState2 = PageState2.LoadingState,
    val groupItems: List<TorteMexGroupManageUiItem> = emptyList(),
    val groups: List<String> = emptyList(),
    val membershipByIsin: Map<String, Set<String>> = emptyMap(),
    val selectedGroupKeys: Set<String> = emptySet(),
    val isWriting: Boolean = false,
    val isMembershipConfirmationPending: Boolean = false
) {
    /**
     * Writes are allowed only after content has loaded and while no write is running. Any other
     * body state blocks them.
     */
    val isIdleForWrite: Boolean
        get() = !isWriting && bodyState is PageState2.ContentState
}

package app.bond.option

import com.melretra.qeubee.ui.page.state.PageState

internal data class StockGroupPageSnapshot(
    val content: PageState<List<*>> = PageState.Idle,
    val isUserRefreshing: Boolean = false
) {
    /**
     * Null data yields an empty list rather than null.
     */
    val items: List<StockOptionItem>
        get() = (content.data as List<StockOptionItem>?).orEmpty()

    val isContentReady: Boolean
        get() = content.isReady
}

/*
 * Holds a page's load state and user-refresh flag, exposing the loaded value as a stock item list
 * (empty when absent) and whether it displays as READY.
 */
package app.bond.option

import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.displayState

data class StockGroupPageSnapshot(
    val content: PageState<List<*>> = PageState.IdleState,
    val isUserRefreshing: Boolean = false
) {
    @Suppress("UNCHECKED_CAST")
    val items: List<StockListItemBean>
        get() = (content.value as List<StockListItemBean>?).orEmpty()

    val isContentReady: Boolean
        get() = displayState(content) == PageState.DisplayState.READY
}

/*
 * This is the contract for a page's refresh header, body states and paging footer. dispatch drives
 * the pull indicator, renderBody draws the body and render shows the load status.
 */
package app.paging

import app.ui.UiDefaults
import com.melretra.qeubee.ui.page.state.PageState2

interface PageRenderer {
    fun setOnRefresh(callback: (() -> Unit)?)
    fun dispatch(state: RefreshState)
    fun reset()

    /** When the ids are omitted they come from UiDefaults. */
    fun renderBody(
        state: PageState2,
        emptyResId: Int = UiDefaults.DEFAULT_WIDTH,
        errorResId: Int = UiDefaults.DEFAULT_HEIGHT,
        onRetry: (() -> Unit)? = null,
    )

    fun render(status: LoadState)
}

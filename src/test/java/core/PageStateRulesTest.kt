/*
 * Checks how PageState values become PageState2 screens through resolveStateDefault, which uses
 * the given isEmpty to choose between the empty and content screens. It also checks how a BaseResp
 * is classified into a LoadFailureReason.
 */
package core

import app.paging.LoadFeedback
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState.DisplayState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.displayState
import com.melretra.qeubee.ui.page.state.failedWithFeedback
import com.melretra.qeubee.ui.page.state.failedWithResponse
import com.melretra.qeubee.ui.page.state.loadingState
import com.melretra.qeubee.ui.page.state.resolveStateDefault
import failure.LoadFailureReason
import org.junit.Assert.assertEquals
import org.junit.Test

class PageStateRulesTest {
    /**
     * Casts the data to List, so these rules are only tried with list payloads; any other type
     * would throw ClassCastException.
     */
    private val isEmpty: (Any) -> Boolean = { (it as List<*>).isEmpty() }

    @Test
    fun statesMapToScreens() {
        // An idle page with no data yet shows loading.
        assertEquals(PageState2.LoadingState, PageState.IdleState.resolveStateDefault(isEmpty))
        // An empty list yields the empty screen carrying that same list.
        assertEquals(PageState2.EmptyState(emptyList<Int>()), PageState.RefreshingState(emptyList<Int>()).resolveStateDefault(isEmpty))
        // a reload keeps the old rows on screen, a failed first load shows the error screen
        val shown = PageState.RefreshingState(listOf(1))
        assertEquals(PageState2.ContentState(listOf(1)), shown.loadingState().resolveStateDefault(isEmpty))
        assertEquals(DisplayState.READY, shown.loadingState().display)
        assertEquals(PageState2.ErrorState, PageState.IdleState.failedWithFeedback().resolveStateDefault(isEmpty))
        // KEEP_CURRENT freezes what was shown
        assertEquals(DisplayState.LOADING, PageState.IdleState.failedWithFeedback(LoadFeedback.KEEP_CURRENT).display)
    }

    @Test
    fun gatewayDenialBecomesThePermissionScreen() {
        // A failed response with status 401 and code node-100 is a permission denial.
        val denied = BaseResp<Any>(success = false, status = 401, code = "node-100", message = "权限不足，无法访问")
        assertEquals(LoadFailureReason.PERMISSION_DENIED, denied.failureReason)
        assertEquals(PageState2.PermissionDeniedState, PageState.IdleState.failedWithResponse(denied).resolveStateDefault(isEmpty))
        // With the same status but another code, it is an ordinary load failure, so the code
        // decides, not the 401.
        assertEquals(LoadFailureReason.LOAD_FAILED, denied.copy(code = "x").failureReason)
        // A successful response has no failure reason at all.
        assertEquals(null, denied.copy(success = true).failureReason)
        assertEquals(DisplayState.PERMISSION_DENIED, displayState(PageState.ErrorState<Any>(reason = LoadFailureReason.PERMISSION_DENIED)))
    }
}

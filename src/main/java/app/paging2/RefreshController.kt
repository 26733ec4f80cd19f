/*
 * Drives a PageRenderer from paging load states and tracks a user refresh through RefreshGate.
 * refresh() arms the gate and resets the renderer. render() then draws the body from the refresh
 * state and the footer from the append state, and dispatches IDLE once the gate sees the armed
 * refresh finish.
 */
package app.paging2

import app.paging.PageRenderer
import app.paging.RefreshState
import androidx.paging.CombinedLoadStates

internal class RefreshController(
    private val renderer: PageRenderer,
    private val onUserRefreshError: (Exception) -> Unit,
) {
    private val gate = RefreshGate()
    private var loadingShown = false

    fun showRetry(retry: () -> Unit) {
        renderer.setOnRefresh(retry)
    }

    fun refresh(resetGate: Boolean = true) {
        if (resetGate) {
            gate.reset()
            gate.request()
            if (loadingShown) {
                renderer.dispatch(RefreshState.IDLE)
            }
            loadingShown = false
        }
        // With resetGate false, only the retry callback is cleared and the renderer reset, and any
        // armed refresh stays in place.
        renderer.setOnRefresh(null)
        renderer.reset()
    }

    fun render(states: CombinedLoadStates, itemCount: Int, retry: () -> Unit) {

        renderer.renderBody(
            state = states.toItemsState(itemCount = itemCount),
            onRetry = retry,
        )

        renderer.render(states.toPageState())

        if (gate.consumeRefresh(states.refresh)) {
            loadingShown = false
            renderer.dispatch(RefreshState.IDLE)
        }
    }

}

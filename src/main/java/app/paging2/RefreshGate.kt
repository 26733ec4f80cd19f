package app.paging2

import androidx.paging.LoadState

internal class RefreshGate {
    private var refreshRequested = false
    private var refreshAcknowledged = false

    fun reset() {
        refreshRequested = false
        refreshAcknowledged = false
    }

    /** Arms the gate for a refresh the user started. */
    fun request() {
        refreshRequested = true
        refreshAcknowledged = false
    }

    /**
     * This returns true only when both flags are set, then clears them, so the next call returns
     * false.
     */
    fun consumeRefresh(refresh: LoadState): Boolean {
        if (!refreshRequested) {
            return false
        }
        // The refresh is acknowledged once its load is seen running, and released when it stops.
        if (refresh is LoadState.Loading) {
            refreshAcknowledged = true
            return false
        }

        if (!refreshAcknowledged) {
            return false
        }

        refreshRequested = false
        refreshAcknowledged = false
        return true
    }

}

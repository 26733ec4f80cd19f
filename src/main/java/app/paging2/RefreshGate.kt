package app.paging2

import q4.v

internal class RefreshGate {
    private var refreshRequested = false
    private var refreshAcknowledged = false

    fun reset() {
        refreshRequested = false
        refreshAcknowledged = false
    }

    /**
     * This returns true only when both flags are set, then clears them, so the next call returns
     * false.
     */
    fun consumeRefresh(refresh: v): Boolean {
        if (!refreshRequested) {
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

package app.market2

/**
 * The two halves of a pull-to-refresh that must both come back before the indicator stops: a
 * consume call clears its half and tells whether it was the last one pending.
 */
class PendingFlags {
    private var primary = false
    private var secondary = false

    fun setBoth() {
        primary = true
        secondary = true
    }

    fun reset() {
        primary = false
        secondary = false
    }

    fun consumePrimary(): Boolean {
        if (!primary) return false
        primary = false
        return !secondary
    }

    fun consumeSecondary(): Boolean {
        if (!secondary) return false
        secondary = false
        return !primary
    }
}

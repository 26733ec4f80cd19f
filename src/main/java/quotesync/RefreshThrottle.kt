package quotesync

/** Lets an interactive refresh through at most once per [intervalMillis]. */
class RefreshThrottle(private val intervalMillis: Long) {
    private var lastMillis: Long? = null

    fun tryAcquire(interactive: Boolean, nowMillis: Long): Boolean {
        if (!interactive) return false
        val last = lastMillis
        if (last != null && nowMillis - last < intervalMillis) return false
        lastMillis = nowMillis
        return true
    }
}

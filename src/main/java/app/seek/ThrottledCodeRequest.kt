/*
 * Decides whether a request for a code list may go out now, throttling repeats of the same owner
 * and codes within minInterval, and returns a new version for each accepted call. Callers check
 * isCurrent with that version; invalidate, clearCodes and removeCodes clear the key and bump the
 * version, so earlier versions stop matching.
 */
package app.seek

internal class ThrottledCodeRequest(
    private val minInterval: Long
) {
    private var key: Pair<Any, List<String>>? = null
    private var lastTime = Long.MIN_VALUE
    private var version = 0L

    var codes: List<String> = emptyList()
        private set

    fun invalidate() {
        version += 1
        key = null
        lastTime = Long.MIN_VALUE
    }

    fun clearCodes() {
        codes = emptyList()
        invalidate()
    }

    fun isCurrent(version: Long): Boolean = version == this.version && key != null

    fun removeCodes(codes: Set<String>) {
        this.codes = this.codes.filterNot(codes::contains)
        invalidate()
    }

    fun tryAcquire(owner: Any, codes: List<String>, now: Long, force: Boolean = false): Long? {
        // Codes are stored even when this call is then throttled.
        this.codes = codes.toList()
        val next = owner to this.codes
        // The same owner and codes within minInterval are throttled unless forced.
        if (!force && next == key && lastTime != Long.MIN_VALUE && now - lastTime < minInterval) {
            return null
        }
        key = next
        lastTime = now
        version += 1
        return version
    }
}

/*
 * Coalesces refresh requests for one group: activate marks a request, and runWhileActive repeats a
 * round while requests keep arriving and a recompute is pending.
 */
package app.counter

/**
 * 防止同组刷新重入。
 *
 * 每轮执行前清除标记；执行期间若又调用了 [activate]，
 * 本轮结束后在条件满足时立刻再跑一轮，直到期间不再有新的请求。
 */
internal class TorteMexPagingGate {

    /**
     * 本轮开始后是否又收到了新的刷新请求。
     */
    private var active: Boolean = false

    fun deactivate() {
        active = false
    }

    fun isActive(): Boolean = active

    fun activate() {
        active = true
    }

    internal suspend fun <T> runWhileActive(
        hasPendingRecompute: () -> Boolean,
        onRoundCompleted: suspend () -> T,
    ): T {
        deactivate()
        var result = onRoundCompleted()
        // Another round runs only if activate was called during the last round and a recompute is
        // still pending. The last round's result is returned.
        while (shouldRunAgain(hasPendingRecompute())) {
            deactivate()
            result = onRoundCompleted()
        }
        return result
    }

    fun shouldRunAgain(hasPendingRecompute: Boolean): Boolean {
        return hasPendingRecompute && active
    }
}

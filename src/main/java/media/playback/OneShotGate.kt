package media.playback

/**
 * 一次性开关 —— 最多允许触发一次。
 *
 * 语义：
 * - 构造参数不小于 2 时才启用；
 * - [tryAcquire] 返回非 null 表示首次触发；
 * - 第二次起返回 null。
 */
internal class OneShotGate(count: Int) {
    /**
     * A count below 2 disables the gate, so tryAcquire() always returns null.
     */
    private val enabled: Boolean = count >= 2
    private var fired: Boolean = false

    fun tryAcquire(): Int? {
        if (!enabled || fired) return null
        fired = true
        return 1
    }
}

package media.playback

import android.os.Handler

/**
 * 固定周期任务包装：由 [handler] 在 [intervalMs] 间隔上推进 [tick]。
 *
 * Runnable 由实例持有，stop 时只从 handler 上移除本实例的回调。
 *
 * [tick] 返回值为是否继续下一轮：
 * - true：按 intervalMs 安排下一次 tick。
 * - false：停止任务；调用方可再次 [start] 来恢复。
 *
 * [start] 会立即 post 第一次 tick（不延迟）。
 */
internal class PeriodicTicker(
    private val handler: Handler,
    private val intervalMs: Long,
    private val tick: () -> Boolean,
) {
    private var running: Boolean = false
    private val tickRunnable: Runnable = object : Runnable {
        override fun run() {
            // Skips a run that was already queued when stop() was called.
            if (!running) return
            val shouldContinue = tick()
            // running is checked again because tick() may have called stop() itself.
            if (shouldContinue && running) {
                handler.postDelayed(this, intervalMs)
            } else {
                running = false
            }
        }
    }

    fun start() {
        if (running) return
        running = true
        // The first tick is posted with no delay.
        handler.post(tickRunnable)
    }

    fun stop() {
        running = false
        // Removes only this instance's runnable, so other callbacks on the handler stay queued.
        handler.removeCallbacks(tickRunnable)
    }
}

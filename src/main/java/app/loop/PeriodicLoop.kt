/*
 * Runs a task repeatedly on the main looper. start and stop run at once on the main thread and are
 * posted there from any other thread. start always stops first, so only one tick chain is queued.
 * Each tick posts itself again after intervalMs while running is true. A tick that comes within
 * debounceMs of the last executed task is skipped, and an exception from the task is logged
 * instead of propagating.
 */
package app.loop

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PeriodicLoop(
    private val loopName: String,
    private val delayMs: Long,
    private val intervalMs: Long,
    private val debounceMs: Long = 1000L,
    private val logger: (String) -> Unit,
    private val task: () -> Unit,
) {
    companion object
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private var lastTickTime = 0L
    val isActive: Boolean get() = running
    /**
     * running is checked again after the tick because the task may call stop on the main thread.
     * Without that check, the postDelayed would requeue the loop after stop had already removed
     * it.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            if (running) {
                tick("loop")
                if (running) {
                    handler.postDelayed(this, intervalMs)
                }
            }
        }
    }

    fun start(reason: String, initialDelayMs: Long = delayMs) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startInternal(reason, initialDelayMs)
            return
        }
        handler.post { startInternal(reason, initialDelayMs) }
    }

    private fun startInternal(reason: String, initialDelayMs: Long) {
        // Stopping first removes any pending tickRunnable, so calling start twice never leaves two
        // chains ticking.
        stop("restart:$reason")
        running = true
        logger("$loopName.start: reason=$reason delayMs=$initialDelayMs intervalMs=$intervalMs")
        handler.postDelayed(tickRunnable, initialDelayMs)
    }

    fun stop(reason: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stopInternal(reason)
            return
        }
        handler.post { stopInternal(reason) }
    }

    private fun stopInternal(reason: String) {
        if (running) {
            logger("$loopName.stop: reason=$reason")
        }
        running = false
        handler.removeCallbacks(tickRunnable)
    }

    /**
     * The observer only stops the loop on destroy and then removes itself. Nothing here starts the
     * loop from a lifecycle event.
     */
    fun bindToLifecycle(owner: LifecycleOwner, reason: String) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                stop(reason)
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    private fun tick(source: String) {
        logger("$loopName tick source=$source")
        val now = SystemClock.elapsedRealtime()
        // lastTickTime is never reset on stop. A restart within debounceMs of the last run
        // therefore skips its first tick. Example with debounceMs 1000 and intervalMs 500: a task
        // runs at t, the tick at t+500 is skipped with since=500, and the tick at t+1000 runs
        // because 1000 is not below 1000.
        val since = now - lastTickTime
        if (since < debounceMs) {
            logger("Debounced skip $loopName source=$source last=${since}ms ago")
            return
        }
        lastTickTime = now
        try {
            task.invoke()
        } catch (e: Exception) {
            logger("$loopName task failed source=$source error=${e.message}")
        }
    }

}

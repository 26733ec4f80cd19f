/*
 * Touch helpers that keep a touched view's gesture from being taken by its parents. Each helper
 * asks the parent not to intercept on DOWN, lets a tracker's verdict decide on each MOVE, and
 * clears the request on UP or CANCEL. The GestureTracker and RecyclerView variants also disable
 * swiping on ViewPager2 ancestors through PagerInputLock, and release it after an optional delay.
 * Every handler returns false, so the view or its children still receive the events. Optional
 * listeners get true on DOWN, the intercept verdict on MOVE and false at the end.
 */
package view.touch

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Publicly visible touch listener using [TouchStateDetector].
 *
 * The listener reports state changes without ever consuming the event.
 */
fun View.setTouchStateListener(listener: ((Boolean) -> Unit)? = null) {
    // Each call makes its own detector. Because setOnTouchListener replaces any earlier touch
    // listener on the view, calling again starts from fresh state.
    val detector = TouchStateDetector()
    setOnTouchListener { target, event -> handleTouch(detector, listener, target, event) }
}

/**
 * On MOVE the detector's result is applied each time, so a false result hands the gesture back to
 * the parent mid-drag. Returning false lets the view's own onTouchEvent, and so its click
 * handling, still run.
 */
@PublishedApi
internal fun handleTouch(
    detector: TouchStateDetector,
    listener: ((Boolean) -> Unit)?,
    target: View,
    event: MotionEvent
): Boolean {
    // Other actions, such as a second pointer going down, make no calls.
    when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
            detector.start(event.x, event.y)
            target.parent?.requestDisallowInterceptTouchEvent(true)
            listener?.invoke(true)
        }

        MotionEvent.ACTION_MOVE -> {
            val disallowIntercept = detector.move(event.x, event.y)
            target.parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
            listener?.invoke(disallowIntercept)
        }

        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            detector.end()
            target.parent?.requestDisallowInterceptTouchEvent(false)
            listener?.invoke(false)
        }
    }
    return false
}

/**
 * Locks parent pagers while a gesture on this view moves and releases them
 * [delayMillis] after the gesture ends.
 */
fun View.setDelayedTouchListener(delayMillis: Long = 0L, listener: ((Boolean) -> Unit)? = null) {
    // Same flow as handleTouch, with a GestureTracker whose MOVE state also decides whether the
    // parent pagers are locked.
    val detector = GestureTracker()
    setOnTouchListener { target, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                detector.start(event.x, event.y)
                target.parent?.requestDisallowInterceptTouchEvent(true)
                listener?.invoke(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val state = detector.move(event.x, event.y)
                target.parent?.requestDisallowInterceptTouchEvent(state.shouldDisallowIntercept())
                // This can be true on many moves. Repeated lockView calls are harmless, because
                // holders are a set and the input flag is only cleared while set.
                if (state.shouldLock()) {
                    PagerInputLock.lockView(target)
                }
                listener?.invoke(state.shouldDisallowIntercept())
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The value from end decides whether an unlock is due, so a gesture that never
                // locked releases nothing.
                val locked = detector.end()
                target.parent?.requestDisallowInterceptTouchEvent(false)
                if (locked) {
                    PagerInputLock.unlockViewDelayed(target, delayMillis)
                }
                listener?.invoke(false)
            }
        }
        false
    }
}

private fun isAlwaysEnabled(): () -> Boolean = { true }

/**
 * Blocks [ViewPager2] swipes while interacting with a [RecyclerView].
 */
fun RecyclerView.addRecyclerTouchLock(
    isEnabled: () -> Boolean = isAlwaysEnabled(),
    delayMillis: Long = 0L,
    listener: ((Boolean) -> Unit)? = null
) {
    val detector = GestureTracker()
    // Per-gesture flag, sampled once on DOWN and held by the listener object.
    var locked = false

    addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // isEnabled is read once per gesture, so changing it mid-gesture takes effect
                    // only at the next DOWN.
                    locked = isEnabled()
                    if (locked) {
                        detector.start(event.x, event.y)
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                        listener?.invoke(true)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // A gesture that was disabled at DOWN ignores its moves.
                    if (!locked) return false
                    val state = detector.move(event.x, event.y)
                    rv.parent?.requestDisallowInterceptTouchEvent(state.shouldDisallowIntercept())
                    if (state.shouldLock()) {
                        PagerInputLock.lockView(rv)
                    }
                    listener?.invoke(state.shouldDisallowIntercept())
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (locked) {
                        val unlock = detector.end()
                        rv.parent?.requestDisallowInterceptTouchEvent(false)
                        if (unlock) {
                            PagerInputLock.unlockViewDelayed(rv, delayMillis)
                        }
                        listener?.invoke(false)
                    }
                    // Reset in every case, so no state carries over into the next gesture.
                    locked = false
                }
            }
            // Never intercepting leaves scrolling to the RecyclerView and its children, so
            // onTouchEvent below is never called.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
    })
}

private fun isAlwaysEnabledDefault(): () -> Boolean = { true }

/**
 * Locks parent pagers for the whole gesture inside a RecyclerView,
 * without movement thresholds.
 */
fun RecyclerView.addRecyclerDelayedLock(
    isEnabled: () -> Boolean = isAlwaysEnabledDefault(),
    delayMillis: Long = 0L
) {
    // No tracker is used, so the lock does not wait for any movement.
    var locked = false

    addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
            when (event.actionMasked) {

                MotionEvent.ACTION_DOWN -> {
                    locked = isEnabled()
                    if (locked) {
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                        // The lock starts on DOWN, so even a tap disables the pagers until UP plus
                        // the delay.
                        PagerInputLock.lockView(rv)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (locked) {
                        rv.parent?.requestDisallowInterceptTouchEvent(false)
                        // The unlock is unconditional here, because the lock was taken at DOWN.
                        PagerInputLock.unlockViewDelayed(rv, delayMillis)
                    }
                    locked = false
                }
            }

            // never steal events from children
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
        override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) = Unit
    })
}

/**
 * Immediately releases a pager lock that was triggered by a child view.
 */
fun View.releasePagerLock() {
    // Cancels any delayed restore, and turns swiping back on at once if this view was the last
    // holder. Pagers this view never locked are left alone.
    parent?.requestDisallowInterceptTouchEvent(false)
    PagerInputLock.unlockView(this)
}

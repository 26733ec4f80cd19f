package view.touch

import kotlin.math.abs

/**
 * Decides once per gesture, on the first movement, whether the finger goes sideways or up and
 * down. A sideways gesture takes the pager lock; end() tells whether it did.
 */
internal class GestureTracker {
    private var startX = 0f
    private var startY = 0f
    private var direction = Direction.UNDECIDED
    private var locked = false

    fun start(x: Float, y: Float) {
        startX = x
        startY = y
        direction = Direction.UNDECIDED
        locked = false
    }

    fun move(x: Float, y: Float): Direction {
        if (direction == Direction.UNDECIDED) {
            val dx = abs(x - startX)
            val dy = abs(y - startY)
            if (dx > 0f || dy > 0f) direction = if (dx >= dy) Direction.HORIZONTAL else Direction.VERTICAL
        }
        if (direction.shouldLock()) locked = true
        return direction
    }

    /** Ends the gesture; true when it took the lock. */
    fun end(): Boolean {
        val wasLocked = locked
        start(startX, startY)
        return wasLocked
    }

    enum class Direction {
        UNDECIDED,
        HORIZONTAL,
        VERTICAL;

        /** Parents stay out until the gesture turns out to be vertical. */
        fun shouldDisallowIntercept(): Boolean = this != VERTICAL

        fun shouldLock(): Boolean = this == HORIZONTAL
    }
}

/** Reports whether a gesture should keep parents from intercepting it: true unless it goes up or down. */
class TouchStateDetector {
    private val tracker = GestureTracker()

    fun start(x: Float, y: Float) = tracker.start(x, y)

    fun move(x: Float, y: Float): Boolean = tracker.move(x, y).shouldDisallowIntercept()

    fun end() {
        tracker.end()
    }
}

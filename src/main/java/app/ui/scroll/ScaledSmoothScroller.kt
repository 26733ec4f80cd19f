package app.ui.scroll

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * A [LinearSmoothScroller] whose per-pixel scroll time is multiplied by [speedFactor]
 * and which snaps the target view to the start vertically.
 */
open class ScaledSmoothScroller(
    private val context: Context,
    private val speedFactor: Float,
) : LinearSmoothScroller(context) {

    /**
     * The value is time per pixel, so a factor of 2 doubles scroll duration and 0.5 halves it.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return super.calculateSpeedPerPixel(displayMetrics) * speedFactor
    }

    /**
     * Only vertical alignment changes; the target's top lines up with the list's top.
     */
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}

/*
 * Builds an ObjectAnimator that fades a view's alpha linearly from startAlpha to 1 over duration
 * milliseconds, by default from 0 to 1 in 300 ms.
 */
package app.fadeanim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeAnimator(
    private val duration: Long = 300,
    private val startAlpha: Float = 0f,
) : AnimationFactory {
    private val interpolator = LinearInterpolator()

    override fun createAnimator(view: View): Animator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
        return animator.apply {
            // These are qualified with this@FadeAnimator because, inside apply, the bare names
            // resolve to the animator's own properties.
            duration = this@FadeAnimator.duration
            interpolator = this@FadeAnimator.interpolator
        }
    }

    companion object {
    }
}

/*
 * Flashes a view's background to a rise or fall drawable and back again. Pending callbacks and the
 * background to restore are kept in view tags, so a later call can cancel the flash.
 * animatePriceChange first clears any earlier flash, then crossfades from the default drawable to
 * the flash drawable. It posts a reverse after duration ms, and the reverse posts a restore after
 * another duration ms. Both steps change the background only while it is still this transition.
 */
package app.keyboard

import android.graphics.drawable.TransitionDrawable
import android.view.View
import app.ui.DrawableRes
import app.ui.ViewIds
import com.melretra.qeubee.common.model.BpStatus

private val animationTagKey = ViewIds.price_change_animation_tag
private val defaultBackgroundTagKey = ViewIds.price_change_default_background_tag

/**
 * Clears running flash animation for [this] and restores its saved background resource.
 */
fun View.clearPriceChangeAnimation() {
    val state = getTag(animationTagKey) as? PriceChangeAnimationState
    state?.reverseRunnable?.let { removeCallbacks(it) }
    state?.restoreRunnable?.let { removeCallbacks(it) }
    // If the state tag is missing, the background id stored on its own under the second key is
    // used.
    val restoredRes = state?.defaultDrawableRes ?: (getTag(defaultBackgroundTagKey) as? Int)
    if (restoredRes != null) setBackgroundResource(restoredRes)
    clearTags()
}

private fun View.clearTags() {
    setTag(animationTagKey, null)
    setTag(defaultBackgroundTagKey, null)
}

/**
 * Plays a short background flash when price changes (RISE/FALL), then restores original background.
 *
 * @param bp price direction
 * @param isLight selects the flash color variant
 * @param duration animation duration in ms
 * @param defaultBgRes background drawable restored after the flash
 */
fun View.animatePriceChange(
    bp: BpStatus,
    isLight: Boolean,
    duration: Int = 200,
    defaultBgRes: Int = DrawableRes.bg_price_change_default
) {
    this.clearPriceChangeAnimation()
    // A status other than RISE or FALL stops here, after the clear has already restored the saved
    // background.
    val toDrawableRes = getFlashColorRes(bp, isLight) ?: return

    val fromD = getDrawableFromApp(defaultBgRes)
    val toD = getDrawableFromApp(toDrawableRes)
    val transition = TransitionDrawable(arrayOf(fromD, toD))

    val state = PriceChangeAnimationState(defaultDrawableRes = defaultBgRes)
    fun TransitionDrawable.restoreBackground() {
        // A background set by someone else during the flash is left alone, but the tags are still
        // cleared.
        if (this@animatePriceChange.background == this) {
            this@animatePriceChange.setBackgroundResource(defaultBgRes)
        }
        clearTags()
    }

    val restoreRunnable = Runnable { transition.restoreBackground() }
    val reverseRunnable = Runnable {
        if (this@animatePriceChange.background == transition) {
            // A detached view skips the reverse animation and gets its default background back at
            // once.
            if (isAttachedToWindow) {
                transition.reverseTransition(duration)
                postDelayed(restoreRunnable, duration.toLong())
            } else {
                setBackgroundResource(defaultBgRes)
                clearTags()
            }
        }
    }

    state.reverseRunnable = reverseRunnable
    state.restoreRunnable = restoreRunnable
    // Both tags are stored so the next call's clearPriceChangeAnimation can remove these
    // callbacks.
    setTag(animationTagKey, state)
    setTag(defaultBackgroundTagKey, defaultBgRes)

    background = transition
    transition.startTransition(duration)
    // With duration 200, the forward fade runs from 0 to 200 ms, the reverse from 200 to 400 ms,
    // and the restore runs at 400 ms.
    postDelayed(reverseRunnable, duration.toLong())
}

/** The PriceChangeAnimator.xxx(view, ...) form the callers use. */
object PriceChangeAnimator {
    fun clearAnimation(view: View) = view.clearPriceChangeAnimation()

    fun animatePriceChange(
        view: View,
        bp: BpStatus,
        isLight: Boolean = false,
        duration: Int = 200,
        defaultBgRes: Int = DrawableRes.bg_price_change_default,
    ) = view.animatePriceChange(bp, isLight, duration, defaultBgRes)
}

/*
 * Holds the background to restore and the pending flash callbacks so the flash can be cancelled.
 */
package app.keyboard

data class PriceChangeAnimationState(
    val defaultDrawableRes: Int,
    var reverseRunnable: Runnable? = null,
    var restoreRunnable: Runnable? = null
)

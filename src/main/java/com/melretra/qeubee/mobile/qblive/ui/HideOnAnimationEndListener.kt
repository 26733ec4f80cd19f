/*
 * Animation listener that sets the given FrameLayout to GONE when the animation ends, leaving it
 * visible while the animation starts and repeats.
 */
package com.melretra.qeubee.mobile.qblive.ui

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

class HideOnAnimationEndListener(private val layout: FrameLayout) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        layout.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}
}

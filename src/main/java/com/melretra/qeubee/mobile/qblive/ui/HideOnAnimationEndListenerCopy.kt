/*
 * Same behavior as HideOnAnimationEndListener: the held FrameLayout becomes GONE on animation end,
 * and start or repeat callbacks do nothing.
 */
package com.melretra.qeubee.mobile.qblive.ui

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

class HideOnAnimationEndListenerCopy(private val layout: FrameLayout) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        layout.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}
}

/*
 * A vertical LinearLayoutManager whose smoothScrollToPosition uses a ScaledSmoothScroller built
 * with speedFactor (default 1f) in place of the default scroller, so programmatic smooth scrolls
 * run at an adjusted speed.
 */
package com.melretra.qeubee.ui.adapter.recycle

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.scroll.ScaledSmoothScroller

/*滚动速度可控*/
class SmoothScrollLayoutManager @JvmOverloads constructor(private val context: Context,private val speedFactor: Float = 1f) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        //创建平滑滚动器实例，并设置滚动速度
        val linearSmoothScroller: RecyclerView.SmoothScroller = ScaledSmoothScroller(context,speedFactor)
        // A new scroller is created on every call, and its target must be set before
        // startSmoothScroll; recyclerView and state are not used.
        linearSmoothScroller.targetPosition = position
        //启动滚动
        startSmoothScroll(linearSmoothScroller)
    }
}

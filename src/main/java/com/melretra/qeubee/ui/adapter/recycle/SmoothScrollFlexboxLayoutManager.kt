/*
 * Lays out items as FlexboxLayoutManager does, but smoothScrollToPosition uses a
 * ScaledSmoothScroller built with speedFactor (default 1f), so programmatic smooth scrolls run at
 * an adjusted speed.
 */
package com.melretra.qeubee.ui.adapter.recycle

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ui.scroll.ScaledSmoothScroller
import com.google.android.flexbox.FlexboxLayoutManager

/*滚动速度可控*/
class SmoothScrollFlexboxLayoutManager @JvmOverloads constructor(private val context: Context,private val speedFactor: Float = 1f) : FlexboxLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        //创建平滑滚动器实例，并设置滚动速度
        val linearSmoothScroller: RecyclerView.SmoothScroller = ScaledSmoothScroller(context,speedFactor)
        // targetPosition must be set before startSmoothScroll; recyclerView and state are not used
        // here.
        linearSmoothScroller.targetPosition = position
        //启动滚动
        startSmoothScroll(linearSmoothScroller)
    }
}

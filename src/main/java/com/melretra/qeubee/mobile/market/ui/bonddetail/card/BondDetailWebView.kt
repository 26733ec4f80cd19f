/*
 * A WebView that, on every move it handles, decides whether its ancestors may intercept the touch;
 * a ViewGroup passes requestDisallowInterceptTouchEvent up its parent chain. With interceptEnabled
 * false the ancestors are always allowed. Otherwise a clearly horizontal drag is released, and
 * other moves are kept unless the caller has reported, through setScrolledToTop, that the page is
 * at its top and the finger is moving down.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.WebView
import kotlin.math.abs

class BondDetailWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop


    // 控制是否使用父View拦截
    var interceptEnabled = true

    private var downX = 0f
    private var downY = 0f

    /**
     * Set only from outside; nothing here measures the page's scroll position.
     */
    private var scrolledToTop = false

    fun setScrolledToTop(isScrollTop: Boolean){
        this.scrolledToTop = isScrollTop
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // 根据开关控制父View拦截
                requestDisallowInterceptTouchEvent(interceptEnabled)
            }

            MotionEvent.ACTION_MOVE -> {
                // Deltas are cumulative from the down point, not per event.
                val dx = event.x - downX
                val dy = event.y - downY

                if(interceptEnabled){

                    // A horizontal release needs more horizontal than vertical travel and over
                    // five slops, for example more than 40 px with a slop of 8.
                    if (abs(dx) > abs(dy) &&
                        abs(dx) > touchSlop * 5
                    ) {
                        requestDisallowInterceptTouchEvent(false)
                    }else{
                        if (scrolledToTop){
                            // At the top, an upward finger move (dy < 0) still scrolls the page,
                            // while dy of 0 or more hands the pull to the parent.
                            if (dy < 0){
                                requestDisallowInterceptTouchEvent(true)
                            }else{
                                requestDisallowInterceptTouchEvent(false)
                            }

                        }else{
                            requestDisallowInterceptTouchEvent(true)
                        }


                    }

                }else{
                    requestDisallowInterceptTouchEvent(false)

                }



            }
        }
        // super always runs, so the page keeps scrolling whatever the parent decides.
        return super.onTouchEvent(event)
    }



}
